/*
 * Hosts the display-language settings screen: onCreate puts one DisplayLanguageFragment in the
 * container under its fragmentTag, and onBackPressed looks it up by that tag so it can consume the
 * press before the activity does.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.BaseActivity
import com.garlevio.appstore.webconnect.R

class DisplayLanguageActivity : BaseActivity() {
    override fun getTitleResId(): Int {
        return R.string.title_activity_display_language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skip the setup when the helper has already taken over this launch
        if (vsApp().isLaunchBlocked) {
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A null bundle marks a fresh start; after recreation the restored fragment is kept, so
        // adding it again would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, DisplayLanguageFragment(), DisplayLanguageFragment.fragmentTag).commit()
        }
        completeSetup()
    }

    override fun onBackPressed() {
        // The press falls through to the default behaviour only if handleBackPressed returns
        // false.
        if (!(supportFragmentManager.findFragmentByTag(DisplayLanguageFragment.fragmentTag) as DisplayLanguageFragment).handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
