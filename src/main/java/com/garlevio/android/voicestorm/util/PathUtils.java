package com.garlevio.android.voicestorm.util;

/**
 * File paths and URIs of media.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The extension of the path's last name, without the dot, or null when it has none. */
    public static String getExtension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : null;
    }
}
