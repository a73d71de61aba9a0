package com.garlevio.android.voicestorm.viewpost;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;

/**
 * What a post shows as its media: a video (media to play or html to embed), an image or a gallery,
 * and the size it takes.
 */
public class PostVideoState {
    public DsApiPostMedia media;
    public String html;
    public DsApiImageInfo image;
    public List<DsApiImageInfo> galleryImages;
    public int mediaWidth;
    public int mediaHeight;
    public boolean isLiveStream;
    public boolean isLiveStreamCompleted;
    public boolean isYouTube;
    public boolean isLinkedIn;

    /** A video that can play here: media or embeddable html. */
    public boolean isReady() {
        return media != null || html != null;
    }

    public boolean hasVideo() {
        return isReady();
    }

    public boolean isPlayable() {
        return media != null;
    }

    public boolean hasImage() {
        return image != null || galleryImages != null && !galleryImages.isEmpty();
    }

    public boolean hasMedia() {
        return hasVideo() || hasImage();
    }
}
