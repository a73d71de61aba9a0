/*
 * Moves media bytes between URIs, files and the server. It classifies URI schemes, reads a picked
 * document's bytes from a file path or the content resolver, and reports a content item's size. It
 * also turns a content URI into a cache file and streams a file to an upload URL with progress.
 * getMediaFile supplies the File that uploadMedia sends, and uploadMedia sends exactly the size it
 * is given, so that size must match the file. The read helpers log and return null or -1 instead
 * of throwing, while getMediaFile and uploadMedia throw IOException.
 */
package com.garlevio.android.voicestorm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.garlevio.dsapi.v1.ApiResponses;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        // Only a dot after the last slash counts, and not as the last character: "photo.jpg" gives
        // "jpg", "/a.b/file" gives null (dot 2 < slash 4), and "name." gives null.
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1) : null;
    }

    private static final String TAG = "PathUtils";

    /** Told how much of an upload has been sent, in percent. */
    public interface MediaProgressListener {
        void onProgress(int progress);
    }

    public static boolean isWebUri(Uri uri) {
        // getScheme is null for a relative URI; equalsIgnoreCase on the constant then simply gives
        // false.
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme());
    }

    /** The bytes behind a content URI, or null when they cannot be read. */
    public static byte[] readContentBytes(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, which is treated as unreadable; runtime exceptions
            // such as a SecurityException from a lost read permission are caught along with
            // IOException.
            return in != null ? ApiResponses.readBytes(in) : null;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "readContentBytes: " + uri, e);
            return null;
        }
    }

    /** The bytes of a file, or null when it cannot be read. */
    public static byte[] readFileBytes(Context context, String path) {
        // path must be a filesystem path, not a URI string.
        try (InputStream in = new FileInputStream(path)) {
            return ApiResponses.readBytes(in);
        } catch (IOException e) {
            Log.w(TAG, "readFileBytes: " + path, e);
            return null;
        }
    }

    /** The bytes of a document the user picked, as a file or a content URI. */
    public static byte[] readDocumentBytes(Context context, Uri uri) {
        // Every scheme other than file, http included, goes through the content resolver.
        return isFileUri(uri) ? readFileBytes(context, uri.getPath()) : readContentBytes(context, uri);
    }

    /** The size in bytes that the content's provider reports, or -1 when it reports none. */
    public static long getContentSize(Context context, Uri uri) {
        // A provider may leave SIZE null when it does not know the size, hence the isNull check
        // before getLong.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        // Fallback when the query gives nothing: the descriptor's length, which is UNKNOWN_LENGTH
        // (-1) for content of unknown size.
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor != null ? descriptor.getLength() : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The file of a file URI; a content URI's bytes are copied to a file in the cache folder. */
    public static File getMediaFile(Context context, Uri uri) throws IOException {
        if (isFileUri(uri)) {
            return new File(uri.getPath());
        }
        // The cache name reuses the URI's last path segment, so two URIs ending in the same
        // segment map to the same file, and each call overwrites it.
        File file = new File(context.getCacheDir(), "upload-" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                // A provider that gives no stream is reported as FileNotFoundException, so callers
                // handle a single IOException type.
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /**
     * Sends size bytes of the file to the upload URL in one PUT, telling the listener the
     * progress; true when the server took them.
     */
    public static boolean uploadMedia(File file, String url, String contentType, long size,
                                      MediaProgressListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // Fixed-length mode streams the body instead of buffering it and sends size as
            // Content-Length, so the loop below has to write exactly size bytes for the request to
            // complete.
            connection.setFixedLengthStreamingMode(size);
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[65536];
                long sent = 0;
                int read;
                // Each read asks for at most the bytes still owed, so a file longer than size is
                // cut at size, while a shorter file ends the loop early at end of stream.
                while (sent < size && (read = in.read(buffer, 0, (int) Math.min(buffer.length, size - sent))) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (listener != null) {
                        // sent * 100 is computed in long, so large sizes do not overflow: 3 MB
                        // sent of 12 MB reports 25.
                        listener.onProgress((int) (sent * 100 / size));
                    }
                }
            }
            // getResponseCode finishes the request after the body is written; any 2xx status
            // counts as the server taking the bytes.
            int status = connection.getResponseCode();
            return status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE;
        } finally {
            // Runs on every path, including a thrown IOException, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
