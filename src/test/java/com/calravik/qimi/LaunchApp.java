/*
 * Resolves the manifest's launcher activity through the package manager and builds it through its
 * full lifecycle, then walks its view tree and prints a text sketch of the screen. Only visible
 * views are printed, each kind in its own format.
 */
package com.calravik.qimi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates App and launches the manifest's launcher activity against the
 * backend stand-in, then prints what the screen shows. Not part of the test suite (run with
 * -Dtest=LaunchApp, see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Started first so requests made while the launcher activity is created get answers.
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Matches MAIN with LAUNCHER inside this package. With no such activity info is null and
        // the next line throws.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Order matters: CheckBox is a Button and EditText and Button are TextViews, so the more
        // specific checks must come first or the boxes would print as plain buttons or text.
        if (view instanceof CheckBox) {
            CheckBox box = (CheckBox) view;
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[field: " + field.getHint() + "] " + field.getText());
        } else if (view instanceof Button) {
            System.out.println("[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
