/*
 * Turns a fast rightward fling on a view into an onBackGesture call. Each touch event goes to a
 * GestureDetector whose onFling tests the swipe's distance and direction.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Recognises the back gesture, a quick swipe to the right, on the view it listens to; the view
 * handles all other touches as usual.
 */
public abstract class BackGestureTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public BackGestureTouchListener(Context context) {
        // This is 100 density-independent pixels converted to screen pixels: at density 2.0 the
        // swipe must cover more than 200 px.
        float minDistance = 100 * context.getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                float dx = down != null ? up.getX() - down.getX() : 0;
                float dy = down != null ? up.getY() - down.getY() : 0;
                // The swipe must also be mostly horizontal. With the 200 px limit, dx 250 with dy
                // 100 passes (250 > 200), while dy 130 fails (250 < 260). A missing down event
                // gives dx 0, which never counts.
                return dx > minDistance && dx > 2 * Math.abs(dy) && onBackGesture();
            }
        });
    }

    /** The user swiped back; true when that was handled. */
    public abstract boolean onBackGesture();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
