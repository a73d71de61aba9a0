package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.BaseFragment
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.profile.PostCurrentUserTask
import com.garlevio.appstore.webconnect.R
import com.garlevio.dsapi.v1.BroadcastRequests
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * The languages of the community that the user may choose from, the user's choice ticked. Back
 * sends a changed choice with the user and closes the screen once the server has it; a failed
 * send shows its error and puts the ticks back, so the next back leaves.
 */
abstract class LanguageFragment : BaseFragment() {
    private lateinit var list: ListView
    private var languages: List<DsApiLanguage> = emptyList()

    protected abstract val multipleChoice: Boolean

    /** Whether a new choice changes the names of the share providers, which are then reloaded. */
    protected abstract val updatesProviders: Boolean

    protected abstract fun offered(languages: DsApiLanguages): List<DsApiLanguage>

    /** The iso codes that the user has chosen. */
    protected abstract fun chosen(user: DsApiUser): List<String>

    protected abstract fun choose(user: DsApiUser, isoCodes: List<String>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = inflater.inflate(R.layout.language_list, container, false) as ListView
        list.choiceMode = if (multipleChoice) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    @CallbackKeep
    fun load() {
        VoiceStormApp.getAppContext().jobManager.addJobInBackground(object : ApiJob<DsApiLanguages>() {
            override fun performRequest(): DsApiResponse<DsApiLanguages> = BroadcastRequests.getUtilityLanguages()

            override fun onSuccess() {
                languages = offered(result)
                val layout = if (multipleChoice) android.R.layout.simple_list_item_multiple_choice
                else android.R.layout.simple_list_item_single_choice
                list.adapter = ArrayAdapter(list.context, layout, languages.map { it.nativeName })
                tickChosen()
            }

            override fun onFailure() {
                showApiError(true, null, createCallback("load"), failure)
            }
        })
    }

    private fun tickChosen() {
        val chosen = chosen(DsApiCurrentUser.getInstance().user)
        languages.forEachIndexed { i, language -> list.setItemChecked(i, language.isoCode in chosen) }
    }

    /** True when back is taken here: a changed choice is being sent. */
    fun handleBackPressed(): Boolean {
        val isoCodes = languages.filterIndexed { i, _ -> list.isItemChecked(i) }.map { it.isoCode }
        if (isoCodes.toSet() == chosen(DsApiCurrentUser.getInstance().user).toSet()) {
            return false
        }
        VoiceStormApp.getAppContext().jobManager.addJobInBackground(object :
            PostCurrentUserTask({ choose(it, isoCodes) }, updatesProviders, false) {
            override fun onSuccess() {
                activity?.finish()
            }

            override fun onFailure() {
                tickChosen()
                showApiError(true, null, null, failure)
            }
        })
        return true
    }
}
