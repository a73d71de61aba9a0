/*
 * Shows a centred column holding the feed tips message and one button that closes the screen. It
 * extends the platform Activity instead of BaseActivity and builds its views in code.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;

/**
 * Tips on the home feed, shown over it once.
 */
public class OverlayTipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(ViewUtils.createMessageView(this, getText(R.string.overlay_tips_feed)));
        Button close = new Button(this);
        close.setText(R.string.popup_positive_button);
        // Finishing the activity returns to the screen underneath.
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
    }
}
