package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garlevio.appstore.webconnect.R;

/**
 * One image over the whole screen, which the user zooms with two fingers (up to five times).
 */
public class PinchToZoomActivity extends BaseActivity {

    static final String EXTRA_IMAGE_URL = "com.garlevio.android.voicestorm.ImageUrl";

    private ImageView imageView;
    private float scale = 1f;

    public static void start(Activity activity, String imageUrl) {
        activity.startActivity(new Intent(activity, PinchToZoomActivity.class).putExtra(EXTRA_IMAGE_URL, imageUrl));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setId(R.id.zoom_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ViewGroup) findViewById(R.id.container)).addView(imageView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL)).into(imageView);

        ScaleGestureDetector zoom = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
        imageView.setOnTouchListener((view, event) -> zoom.onTouchEvent(event));
    }
}
