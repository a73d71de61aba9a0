/*
 * Hosts a ProfileEditFragment in the container and hands it the launching intent's extras as its
 * arguments. When the app reports launch as blocked, onCreate stops right after the base call, so
 * the action bar, the fragment and completeSetup are all left untouched.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.garlevio.appstore.webconnect.R;

public class DivisionsActivity extends BaseActivity {

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_divisions;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (vsApp().isLaunchBlocked()) {
      return;
    }

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // This runs only on first creation, because after recreation the fragment manager restores the
    // fragment that already exists.
    if (savedInstanceState == null) {
      ProfileEditFragment profileEditFragment = new ProfileEditFragment();
      profileEditFragment.setArguments(getIntent().getExtras());

      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, profileEditFragment, null).commit();
    }
    completeSetup();
  }

}
