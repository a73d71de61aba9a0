/*
 * Interface through which a screen marks each post tag as chosen or not, and asks which tags are
 * chosen.
 */
package com.garlevio.android.voicestorm.submit.source;

import com.garlevio.dsapi.v1.type.DsApiPostTag;

/**
 * Holds which tags are chosen for the post.
 */
public interface TagSelectionListener {
    void setTagSelected(DsApiPostTag tag, boolean selected);

    boolean isTagSelected(DsApiPostTag tag);
}
