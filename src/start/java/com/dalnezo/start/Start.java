/*
 * Runs one Robolectric test from a plain main method. The test launches whatever activity the
 * manifest marks as launcher and prints every non-empty text on the first screen, so a run shows
 * the page a user would see first. main runs JUnit on this class and turns the outcome into the
 * process exit code.
 */
package com.dalnezo.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, with Robolectric as the host: the package manager's launch
 * intent opens the launcher activity, and the words of the first screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // Running through JUnitCore lets RobolectricTestRunner build the Android environment that
        // a bare main would lack.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits with 0 only when the test passed and with 1 otherwise, after the failure traces
        // have gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so any dialog shown
        // at startup exists by this point.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog covers the activity, so the dialog's texts are printed instead of the
        // page behind it.
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first in child order and prints each TextView that has text.
     * Buttons print too, since they are TextViews, and empty ones are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
