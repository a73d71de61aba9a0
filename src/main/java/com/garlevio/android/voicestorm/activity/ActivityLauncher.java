/*
 * Builds intents for the app's screens from a Destination, which stores each activity's class name
 * as a string. launch adds the new-task flag when the context is not an activity. openUserProfile
 * and createShareIntent are shortcuts that fill in the destination and the extras.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's screens by destination.
 */
public final class ActivityLauncher {

    /**
     * Class names are built by joining strings, so a renamed or moved activity is not caught at
     * compile time and fails only when the intent is started.
     */
    private static final String APP = "com.garlevio.android.voicestorm.";

    /** The screens that the app opens by name, with the activity that shows each. */
    public enum Destination {
        Categories(APP + "feed.CategoriesActivity"),
        ManageFeedActivity(APP + "feed.ManageFeedActivity"),
        Bookmark(APP + "feed.BookmarksActivity"),
        SubmitPost(APP + "submit.SubmitPostActivity"),
        ViewPostFull(APP + "viewpost.ViewPostFullActivity"),
        Profile(APP + "profile.ProfileActivity"),
        SharePost(APP + "sharepost.SharePostActivity");

        final String activityClass;

        Destination(String activityClass) {
            this.activityClass = activityClass;
        }
    }

    private ActivityLauncher() {
    }

    public static Intent createIntent(Context context, Destination destination, Bundle extras, int flags) {
        // setClassName with the context targets an activity in this app's own package; a flags
        // value of 0 adds nothing.
        Intent intent = new Intent().setClassName(context, destination.activityClass).addFlags(flags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void launch(Context context, Destination destination, Bundle extras) {
        Intent intent = createIntent(context, destination, extras, 0);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application or a service.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, Destination destination) {
        launch(context, destination, null);
    }

    /** The screen that shares the post in extras. */
    public static Intent createShareIntent(Context context, Bundle extras) {
        return createIntent(context, Destination.SharePost, extras, 0);
    }

    /** The profile of the user with that id. */
    public static void openUserProfile(Context context, long userId) {
        Bundle extras = new Bundle();
        // The id is passed as a long under this exact key.
        extras.putLong("com.garlevio.android.voicestorm.UserId", userId);
        launch(context, Destination.Profile, extras);
    }
}
