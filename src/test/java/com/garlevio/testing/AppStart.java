/*
 * Prints what the app shows on start: the launcher screen and then the one screen it opens, each
 * as its class name, action bar title and visible texts in depth-first order.
 */
package com.garlevio.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the replacement server, points
 * the app at it, launches the launcher activity and prints what each screen it reaches shows.
 */
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + server.getBaseUrl());
        // setup() drives the activity through create, start and resume, so its first layout is in
        // place before printing.
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(screen);
        // Waits up to the waitFor limit for the launcher to start another activity; only that one
        // step is followed.
        Intent next = nextStartedActivity(screen);
        // The next screen is built from the same intent, so its extras reach it.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                && ((AppCompatActivity) screen).getSupportActionBar().getTitle() != null) {
            System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        }
        print(screen.getWindow().getDecorView());
    }

    /** Every shown text, in layout order. */
    private static void print(View view) {
        // A view that is not VISIBLE skips its whole subtree, so hidden screens' texts are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped to keep the output to what a user would see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
