/*
 * Adds the Unity player view on top of the game activity's own setup.
 */
package com.dalnezo.unitybridge;

import android.os.Bundle;

import com.dalnezo.activity.GameActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player. As a GameActivity it is the instance that the game's calls reach.
 */
public class UnityPlayerActivity extends GameActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs GameActivity's setup first, so its shared state exists before the player view
        // replaces the content.
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
