/*
 * Hosts the content-language settings screen: onCreate places one ContentLanguageFragment in the
 * container under its fragmentTag, and onBackPressed finds that fragment by the same tag so it can
 * handle the press first.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.BaseActivity
import com.garlevio.appstore.webconnect.R

class ContentLanguageActivity : BaseActivity() {
    override fun getTitleResId(): Int {
        return R.string.title_activity_content_language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skip the setup when the helper has already taken over this launch
        if (vsApp().isLaunchBlocked) {
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The fragment is added only on a fresh start, because on recreation the fragment manager
        // restores the one already added and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ContentLanguageFragment(), ContentLanguageFragment.fragmentTag).commit()
        }
        completeSetup()
    }

    override fun onBackPressed() {
        // The activity's default back behaviour runs only when the fragment's handleBackPressed
        // returns false.
        if (!(supportFragmentManager.findFragmentByTag(ContentLanguageFragment.fragmentTag) as ContentLanguageFragment).handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
