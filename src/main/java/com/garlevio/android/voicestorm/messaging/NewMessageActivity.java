package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.appstore.webconnect.R;

/**
 * Shows NewMessageFragment: the screen that writes a message to chosen colleagues. Its view models
 * (NewMessageViewModel is an AndroidViewModel) are made with the application.
 */
public class NewMessageActivity extends BaseActivity implements HasDefaultViewModelProviderFactory {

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

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
    }
}
