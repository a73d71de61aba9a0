/*
 * Background job that stores the account's current square logo URL and then caches the image at
 * that URL, running under the app's retry base class.
 */
package com.garlevio.android.voicestorm.profile

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.submit.AbstractRetryOperation
import com.garlevio.dsapi.v1.cache.AccountPersister
import com.garlevio.dsapi.v1.cache.DsApiHelper

class SquareLogoUpdateTask : AbstractRetryOperation() {
    override fun onRun() {
        AccountPersister.setLogoUrl(
            VoiceStormApp.getAppContext(), DsApiHelper.getCurrentSquareLogoUrl()
        )
        // Reads the URL back from the persister, so the cache uses the value that was just stored.
        AccountPersister.cacheLogo(
            VoiceStormApp.getAppContext(), AccountPersister.getLogoUrl(
                VoiceStormApp.getAppContext()
            )
        )
    }
}
