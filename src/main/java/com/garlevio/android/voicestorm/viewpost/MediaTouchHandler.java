package com.garlevio.android.voicestorm.viewpost;

import android.view.View;

/**
 * Touches on the parts of a post's media view.
 */
public final class MediaTouchHandler {

    private MediaTouchHandler() {
    }

    public interface MediaTouchListener {
        /** A part of the media (e.g. a gallery image) was touched; true when that was handled. */
        boolean onMediaViewTouched(View view);
    }
}
