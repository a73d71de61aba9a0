package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.dsapi.v1.BroadcastRequests
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * Loads the user who is offered as a manager. It is a headless fragment kept across the screen's
 * recreation, so that the user reaches the screen that shows when it arrives: the callback gets that
 * activity and the response.
 */
class ManagerPickerFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun loadUser(userId: Long, callback: Callback) {
        VoiceStormApp.getInstance().jobManager.addJobInBackground(object : ApiJob<DsApiUser>() {
            override fun performRequest(): DsApiResponse<DsApiUser> = BroadcastRequests.getUser(userId)

            override fun onComplete() {
                callback.call(activity, response)
            }
        })
    }

    companion object {
        private val TAG = ManagerPickerFragment::class.java.name

        /** The screen's instance, added when it has none. */
        fun find(fragmentManager: FragmentManager): ManagerPickerFragment {
            var fragment = fragmentManager.findFragmentByTag(TAG) as ManagerPickerFragment?
            if (fragment == null) {
                fragment = ManagerPickerFragment()
                fragmentManager.beginTransaction().add(fragment, TAG).commit()
            }
            return fragment
        }
    }
}
