/*
 * Stand-in for the Unity engine's player view (Unity is not served by any registry). It is a
 * blank FrameLayout where the game would draw, and keeps each message sent to the game, in order.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Each message as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity calls the named method on that GameObject in the scene; this stub only keeps the
     * message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
    }
}
