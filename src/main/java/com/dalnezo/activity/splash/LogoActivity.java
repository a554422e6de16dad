/*
 * Shows a full-screen splash image and then opens UnityPlayerActivity, finishing itself. On API
 * levels above LOLLIPOP_MR1 it first checks three runtime permissions and asks only for the
 * missing ones under request code 100. The result callback continues to Unity when phone-state
 * access is granted, and otherwise shows a toast and sends the user to this app's settings page.
 * Every delayed jump is posted on one Handler, and onDestroy empties its queue.
 */
package com.dalnezo.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnezo.start.R;
import com.dalnezo.unitybridge.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends Activity {
    /**
     * Set to this in onCreate and used as the Toast context inside the Runnable in
     * onRequestPermissionsResult.
     */
    private LogoActivity activity;
    private Handler handler = new Handler();
    /**
     * Collects the permissions found not granted; an empty list after the three checks means no
     * request dialog is needed.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    private void requestRequiredPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // With all three already granted no dialog appears, and Unity opens after a 5000 ms delay.
        if (pendingPermissions.size() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startUnityActivity();
                }
            }, 5000L);
            return;
        }
        // requestPermissions takes a String[], so the list is copied out; code 100 must match the
        // check in onRequestPermissionsResult or the result is ignored.
        String[] permissions = new String[pendingPermissions.size()];
        pendingPermissions.toArray(permissions);
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    private void startUnityActivity() {
        startActivity(new Intent(this, UnityPlayerActivity.class));
        finish();
    }

    /**
     * Only READ_PHONE_STATE is checked, so a denied storage permission alone does not stop the
     * jump to Unity.
     */
    private boolean hasPhonePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageview = new ImageView(this);
        imageview.setBackgroundResource(R.drawable.splash);
        setContentView(imageview);
        this.activity = this;
        // Runtime permission requests exist from API 23, which is above LOLLIPOP_MR1 (22); older
        // devices skip the request and open Unity after 3000 ms.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestRequiredPermissions();
        } else {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogoActivity.this.startUnityActivity();
                }
            }, 3000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending jump must not open the Unity activity after the user has left.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            // The dialog's own grant results are not read; the phone permission is checked again
            // directly, and if granted Unity opens after 5000 ms.
            if (hasPhonePermission()) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogoActivity.this.startUnityActivity();
                    }
                }, 5000L);
                return;
            }
            // Phone permission denied: a long toast explains the missing permissions, then the
            // app-details settings screen for this package opens and this activity finishes
            // without starting Unity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                }
            });
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
}
