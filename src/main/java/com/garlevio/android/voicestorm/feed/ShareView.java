/*
 * A LinearLayout subclass with only the two standard view constructors; it adds no behaviour of
 * its own.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A post's share buttons; its tag is the post.
 */
public class ShareView extends LinearLayout {
    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
