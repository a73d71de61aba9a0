/*
 * A SeekBar that shows no value until the user picks one. While the no-value flag is set, the
 * thumb is swapped for a transparent drawable of the same size, so the track keeps its layout but
 * shows no position. The bar registers itself as its own change listener, so a touch or a user
 * drag clears the flag through setHasNoValue, which restores the real thumb. Both the track and
 * the real thumb are tinted with the app theme color.
 */
package com.garlevio.android.voicestorm.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garlevio.android.voicestorm.VoiceStormApp;

public final class NoInitialValueSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Lets callers tell an untouched bar apart from one deliberately set to its current progress,
     * since progress alone cannot show the difference.
     */
    private boolean hasNoValue;
    private Drawable originalThumb;
    private Drawable transparentThumb;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch counts as choosing a value even without a drag, so the thumb appears at the
        // current progress.
        setHasNoValue(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Public, so callers can also pass true to hide the value again; each call immediately swaps
     * the thumb.
     */
    public final void setHasNoValue(boolean hasNoValue) {
        this.hasNoValue = hasNoValue;
        refreshProgressDisplay();
    }

    public final boolean getHasNoValue() {
        return this.hasNoValue;
    }

    public NoInitialValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoInitialValueSeekBar(Context context) {
        this(context, null);
    }

    private final void init() {
        // Must be read before setHasNoValue(true) below, or the transparent thumb would be stored
        // as the one to restore.
        this.originalThumb = getThumb();
        getProgressDrawable().setColorFilter(VoiceStormApp.getThemeColor(), PorterDuff.Mode.SRC_IN);
        this.originalThumb.setColorFilter(VoiceStormApp.getThemeColor(), PorterDuff.Mode.SRC_IN);
        // Invisible thumb with the size of the original one, shown while no value is set
        this.transparentThumb = new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public int getIntrinsicHeight() {
                return NoInitialValueSeekBar.this.originalThumb.getIntrinsicHeight();
            }

            @Override
            public int getIntrinsicWidth() {
                return NoInitialValueSeekBar.this.originalThumb.getIntrinsicWidth();
            }
        };
        setHasNoValue(true);
        // SeekBar holds a single listener, so a caller that sets another one replaces this one and
        // turns off the automatic clearing of the flag.
        setOnSeekBarChangeListener(this);
    }

    private final void refreshProgressDisplay() {
        if (this.hasNoValue) {
            setThumb(this.transparentThumb);
            // setSplitTrack exists from API 21; it is turned off while the thumb is transparent,
            // so no gap is cut into the track around an invisible thumb.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setSplitTrack(false);
            }
            return;
        }
        setThumb(this.originalThumb);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSplitTrack(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out setProgress calls made in code, so restoring a progress value
        // programmatically keeps the bar empty.
        if (this == seekBar && fromUser) {
            setHasNoValue(false);
        }
    }

    public NoInitialValueSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
