package com.garlevio.android.voicestorm.video;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * A video the app reads: a content or file URI, or a file of its own. It points the platform's
 * extractor and metadata reader at the video.
 */
public class VideoSource {
    private final Context context;
    private final Uri uri;
    private final File file;

    private VideoSource(Context context, Uri uri, File file) {
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    public static VideoSource from(Context context, Uri uri) {
        return new VideoSource(context.getApplicationContext(), uri, null);
    }

    public static VideoSource fromFile(File file) {
        return new VideoSource(null, Uri.fromFile(file), file);
    }

    public Uri getUri() {
        return uri;
    }

    void applyTo(MediaExtractor extractor) throws IOException {
        if (file != null) {
            extractor.setDataSource(file.getPath());
        } else {
            extractor.setDataSource(context, uri, null);
        }
    }

    void applyTo(MediaMetadataRetriever retriever) {
        if (file != null) {
            retriever.setDataSource(file.getPath());
        } else {
            retriever.setDataSource(context, uri);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VideoSource && uri.equals(((VideoSource) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "VideoSource{" + uri + "}";
    }
}
