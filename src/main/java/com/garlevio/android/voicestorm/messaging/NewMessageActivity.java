package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.appstore.webconnect.R;

/**
 * Shows NewMessageFragment: the screen that writes a message to chosen colleagues.
 */
public class NewMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NewMessageFragment.newInstance(), NewMessageFragment.TAG)
                    .commit();
        }
        completeSetup();
    }
}
