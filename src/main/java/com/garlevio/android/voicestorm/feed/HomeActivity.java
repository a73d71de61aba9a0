package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.dsapi.v1.DsApiSettings;

/**
 * A screen of the signed-in app, titled with the community's name.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(DsApiSettings.getInstance().getCommunityBasicInfo().name);
    }
}
