/*
 * Wraps either a DsApiCurrentUser or a plain DsApiUser and answers from whichever constructor was
 * used. For the current user, the image URL comes from DsApiCurrentUser.getInstance() rather than
 * the wrapped object. For a plain user, it comes from the "Original" entry of
 * profilePictureImages. The Companion holds that lookup, and the static overload forwards to the
 * private one.
 */
package com.garlevio.android.voicestorm.profile.data;

import android.util.Log;

import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * Wraps either the currently logged in user or another user.
 */
public final class SelectedUser {
    public static final Companion Companion = new Companion(null);
    private DsApiCurrentUser currentUser;
    private DsApiUser user;

    public SelectedUser(DsApiCurrentUser user) {
        this.currentUser = user;
    }

    public SelectedUser(DsApiUser user) {
        this.user = user;
    }

    public String getProfileImageUrl() {
        if (currentUser != null) {
            return DsApiCurrentUser.getInstance().getProfileImageUrl();
        } else if (user != null) {
            return Companion.findProfileImageUrl(Companion, user, "Original");
        }
        // Reached only when the wrapper was built with a null argument.
        return null;
    }

    public DsApiUser getUser() {
        if (currentUser != null) {
            return currentUser.getUser();
        } else {
            return user;
        }
    }

    /**
     * A wrapper built from a null DsApiCurrentUser reports false.
     */
    public boolean isCurrentlyLoggedInUser() {
        return (currentUser != null);
    }

    public static final class Companion {
        private Companion() {
        }

        public static final String findProfileImageUrl(Companion companion, DsApiUser user, String size) {
            return companion.findProfileImageUrl(user, size);
        }

        /**
         * Returns null without logging when the user or its image map is null. It logs only when
         * the map lacks the size or that entry has no URL.
         */
        private final String findProfileImageUrl(DsApiUser user, String size) {
            String url = null;
            if ((user != null ? user.profilePictureImages : null) != null) {
                DsApiImageInfo userImage = user.profilePictureImages.get(size);
                if ((userImage != null ? userImage.url : null) != null) {
                    url = userImage.url;
                } else {
                    Log.e("DsApiCurrentUser", "getProfileImageUrl: no user image for size: " + size);
                }
            }
            return url;
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker _defaultConstructorMarker) {
            this();
        }
    }
}
