package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

/**
 * Captures every argument of SubmitPostCache.submitPostAndPublish so the call can be deferred until
 * run executes. Lists and arrays are kept by reference, so changes the caller makes to them before
 * then are what gets committed.
 */
public final class PostImportRunnable implements Runnable {

    private final boolean anonymous;
    private final String subject;
    private final String message;
    private final String location;
    private final String source;
    private final Boolean notify;
    private final List mentions;
    private final List hashtags;
    private final List recipients;
    private final DsApiPostImport importData;
    private final Long sequence;
    private final Uri primaryImage;
    private final Uri thumbnailImage;
    private final Uri[] extraImages;
    private final Uri[] videoUris;
    private final Boolean flagged;

    public PostImportRunnable(boolean anonymous, String subject, String message, String location, String source, Boolean notify, List mentions, List hashtags, List recipients, DsApiPostImport importData, Long sequence, Uri primaryImage, Uri thumbnailImage, Uri[] extraImages, Uri[] videoUris, Boolean flagged) {
        this.anonymous = anonymous;
        this.subject = subject;
        this.message = message;
        this.location = location;
        this.source = source;
        this.notify = notify;
        this.mentions = mentions;
        this.hashtags = hashtags;
        this.recipients = recipients;
        this.importData = importData;
        this.sequence = sequence;
        this.primaryImage = primaryImage;
        this.thumbnailImage = thumbnailImage;
        this.extraImages = extraImages;
        this.videoUris = videoUris;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        // Arguments are forwarded in constructor order; keep both signatures aligned when adding a
        // field.
        SubmitPostCache.submitPostAndPublish(this.anonymous, this.subject, this.message, this.location, this.source, this.notify, this.mentions, this.hashtags, this.recipients, this.importData, this.sequence, this.primaryImage, this.thumbnailImage, this.extraImages, this.videoUris, this.flagged);
    }
}
