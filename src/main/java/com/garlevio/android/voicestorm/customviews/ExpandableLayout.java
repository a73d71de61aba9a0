/*
 * Scales a frame's measured height by a fraction from 0 to 1, either at once (setExpanded) or over
 * a 300 ms animation (expand, collapse). Every change goes through setExpansion, which stores the
 * fraction and state, hides the view when collapsed, requests a layout so onMeasure applies the
 * new fraction, and tells the listener. The layout starts fully expanded.
 */
package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that shows its content fully, not at all or, while it opens or closes, the top part of
 * it: the expansion runs from 0 (collapsed) to 1 (expanded).
 */
public class ExpandableLayout extends FrameLayout {

    /** Told each step of an expansion: the fraction shown and the state. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    private static final long DURATION_MS = 300;

    private float expansion = 1f;
    private int state = EXPANDED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size first, then only the reported height is scaled:
        // content 200 px tall at expansion 0.25 reports round(50.0) = 50 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    /** True while expanded or opening. */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    /** Shows or hides the content at once. */
    public void setExpanded(boolean expanded) {
        // Cancelling first stops a running animation from overwriting the jumped-to value on its
        // next frame.
        if (animator != null) {
            animator.cancel();
        }
        setExpansion(expanded ? 1f : 0f, expanded ? EXPANDED : COLLAPSED);
    }

    public void expand() {
        animateTo(1f, EXPANDING);
    }

    public void collapse() {
        animateTo(0f, COLLAPSING);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(float target, int movingState) {
        if (animator != null) {
            animator.cancel();
        }
        // The moving state is set before the first frame, so isExpanded reports the new direction
        // at once. The animation starts from the current expansion, so a reversal mid-way
        // continues from there: collapsing at 0.6 and then expanding runs 0.6 to 1 over the full
        // 300 ms.
        state = movingState;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Only the frame whose value equals the target settles the state, to EXPANDED for a
            // target of 1 and to COLLAPSED for 0; every earlier frame keeps the moving state.
            setExpansion(value, value == target ? (target == 1f ? EXPANDED : COLLAPSED) : movingState);
        });
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        // Only COLLAPSED makes the view GONE, so a collapsing view stays visible until its final
        // frame.
        setVisibility(newState == COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }
}
