/*
 * Wraps the given root, cast to ViewGroup, without looking up any children; a root that is not a
 * ViewGroup makes bind throw ClassCastException.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Binding of a BaseActivity's window content: root is the frame that holds activity_base, so a
 * view added to it lies over the whole screen.
 */
public class ActivityBaseBinding {

    public final ViewGroup root;

    private ActivityBaseBinding(ViewGroup root) {
        this.root = root;
    }

    public static ActivityBaseBinding bind(View root) {
        return new ActivityBaseBinding((ViewGroup) root);
    }

    public View getRoot() {
        return root;
    }
}
