/*
 * Decides whether a URL points at a post page of the configured community and, if so, records the
 * app destination and the post id for opening the post in the app. Each canRoute call resets the
 * shared builder and the destination before matching. The result of one call must therefore be
 * read through getDestination and getBuilder before the next call replaces it.
 */
package com.garlevio.android.voicestorm.util;

import android.net.Uri;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.dsapi.v1.DsApiSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the app's screen for a link to the community's own pages: a link to a post opens the post
 * in the app. After canRoute, getDestination is the screen and getBuilder holds its extras (the
 * same builder each time, so a caller can add to it).
 */
public class WebLinkRouter {

    private static final Pattern POST_PATH = Pattern.compile("/posts/([^/]+)/?");

    private final BundleBuilder builder = BundleBuilder.create();
    private ActivityLauncher.Destination destination;

    /** True when a screen of the app shows the page of the url. */
    public boolean canRoute(String url) {
        // Resetting first means a false result leaves no destination or post id from an earlier
        // call.
        builder.build().clear();
        destination = null;
        String community = DsApiSettings.getInstance().getSubdomain();
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        // The URI's authority, which includes any port, must equal the community subdomain setting
        // (ignoring case); other hosts, empty urls and links without a path are not routed.
        if (uri == null || community == null || !community.equalsIgnoreCase(uri.getAuthority()) || uri.getPath() == null) {
            return false;
        }
        // matches() needs the whole path: "/posts/42" and "/posts/42/" give id "42", while
        // "/posts/42/comments" or a prefixed path matches nothing.
        Matcher post = POST_PATH.matcher(uri.getPath());
        if (post.matches()) {
            destination = ActivityLauncher.Destination.ViewPostFull;
            builder.put("com.garlevio.android.voicestorm.PostId", post.group(1));
        }
        return destination != null;
    }

    public ActivityLauncher.Destination getDestination() {
        return destination;
    }

    public BundleBuilder getBuilder() {
        return builder;
    }
}
