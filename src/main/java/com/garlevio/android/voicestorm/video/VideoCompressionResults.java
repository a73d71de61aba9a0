/*
 * Keeps the width, height and duration of videos, read with the platform's MediaMetadataRetriever.
 * add reads a video and stores the result in one static map shared by all callers, and from
 * returns that stored entry or, for any other video, reads it afresh without storing it. Each
 * access to the map is synchronized on the map itself, while the metadata reading happens outside
 * the lock. A failed read yields a result of 0 by 0 and 0 ms, not an exception.
 */
package com.garlevio.android.voicestorm.video;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Size and length of a video. The outputs of compressions are read once when they are added and
 * kept; any other video is read when asked for.
 */
public class VideoCompressionResults {
    /**
     * Entries are never removed, so the map grows by one for each distinct output passed to add.
     */
    private static final Map<VideoSource, VideoCompressionResults> results = new HashMap<>();

    private final int width;
    private final int height;
    private final long duration;

    private VideoCompressionResults(int width, int height, long duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /** Keeps what a compression wrote. */
    public static void add(VideoSource output) {
        // Reading before taking the lock keeps the metadata extraction from holding up callers of
        // from.
        VideoCompressionResults read = read(output);
        synchronized (results) {
            results.put(output, read);
        }
    }

    public static VideoCompressionResults from(VideoSource source) {
        synchronized (results) {
            VideoCompressionResults kept = results.get(source);
            if (kept != null) {
                return kept;
            }
        }
        // Reached for videos never added; the result is not stored, so each such call reads the
        // video again.
        return read(source);
    }

    /** Width and height as shown (a rotation of 90 or 270 degrees swaps them), duration in ms. */
    private static VideoCompressionResults read(VideoSource source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            source.applyTo(retriever);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // For example, a 1920 by 1080 recording with rotation 90 gives 90 % 180 = 90, so the
            // result is 1080 wide and 1920 high; rotation 0 or 180 keeps the order.
            return rotation % 180 == 0 ? new VideoCompressionResults(width, height, duration)
                    : new VideoCompressionResults(height, width, duration);
        } catch (RuntimeException e) {
            // Callers must read zeros as unknown, since any runtime failure ends here.
            Log.w("VideoCompressionResults", "read: " + source, e);
            return new VideoCompressionResults(0, 0, 0);
        } finally {
            try {
                // A failure while releasing is ignored so that it cannot replace the result
                // already being returned.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private static int parse(String value) {
        try {
            // Missing or non-numeric values become 0; " 720 " is trimmed and gives 720.
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }
}
