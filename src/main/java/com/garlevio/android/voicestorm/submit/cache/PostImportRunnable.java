/*
 * Holds the full argument set of a post submission as final references, so the submission can be
 * passed anywhere a Runnable is accepted. Each field matches one parameter of
 * SubmitPostCache.submitPostAndPublish, in the same order, and run passes all of them on
 * unchanged.
 */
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

    private final boolean withNotifications;
    private final String title;
    private final String content;
    private final String tagLine;
    private final String location;
    /**
     * Boxed types here and in categoryId and notifyAll allow null, which is passed on as it is.
     */
    private final Boolean sharable;
    /**
     * These are raw List types, so their element types are not checked here; what they hold is up
     * to the caller and to the submit method.
     */
    private final List tags;
    private final List targetIds;
    private final List externalTargetIds;
    private final DsApiPostImport importedPost;
    private final Long categoryId;
    private final Uri mediaUrl;
    private final Uri videoUri;
    private final Uri[] documentUrls;
    private final Uri[] imageUrls;
    private final Boolean notifyAll;

    /**
     * Arguments are stored in the order submitPostAndPublish takes them; swapping two parameters
     * of the same type, such as title and content, would still compile but would submit the wrong
     * data.
     */
    public PostImportRunnable(boolean withNotifications, String title, String content, String tagLine, String location, Boolean sharable, List tags, List targetIds, List externalTargetIds, DsApiPostImport importedPost, Long categoryId, Uri mediaUrl, Uri videoUri, Uri[] documentUrls, Uri[] imageUrls, Boolean notifyAll) {
        this.withNotifications = withNotifications;
        this.title = title;
        this.content = content;
        this.tagLine = tagLine;
        this.location = location;
        this.sharable = sharable;
        this.tags = tags;
        this.targetIds = targetIds;
        this.externalTargetIds = externalTargetIds;
        this.importedPost = importedPost;
        this.categoryId = categoryId;
        this.mediaUrl = mediaUrl;
        this.videoUri = videoUri;
        this.documentUrls = documentUrls;
        this.imageUrls = imageUrls;
        this.notifyAll = notifyAll;
    }

    @Override
    public final void run() {
        // Each call to run performs the whole submission again with the same captured values, so
        // running the object twice calls submitPostAndPublish twice.
        SubmitPostCache.submitPostAndPublish(this.withNotifications, this.title, this.content, this.tagLine, this.location, this.sharable, this.tags, this.targetIds, this.externalTargetIds, this.importedPost, this.categoryId, this.mediaUrl, this.videoUri, this.documentUrls, this.imageUrls, this.notifyAll);
    }
}
