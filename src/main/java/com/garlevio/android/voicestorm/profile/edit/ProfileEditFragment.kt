package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.BaseContentFragment
import com.garlevio.android.voicestorm.activity.DialogUtils
import com.garlevio.android.voicestorm.profile.PostCurrentUserTask
import com.garlevio.android.voicestorm.profile.data.DivisionCache
import com.garlevio.appstore.webconnect.R
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions

/**
 * Edits the signed-in user's divisions: the community's divisions (from DivisionCache) are shown
 * in the target list under their prompt, the user's ticked; Done saves the choice with the user
 * and closes the screen.
 */
class ProfileEditFragment : BaseContentFragment() {
    private lateinit var viewModel: TargetEditViewModel
    private lateinit var adapter: TargetAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(TargetEditViewModel::class.java)
        adapter = TargetAdapter(viewModel)
        val list = inflater.inflate(R.layout.profile_edit, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getChosenIds().observe(viewLifecycleOwner, Observer { adapter.setItems(viewModel.items) })
        if (!viewModel.targetCache.hasData()) {
            VoiceStormApp.getAppContext().jobManager.addJobInBackground(object : ApiJob<DsApiDivisions>() {
                override fun performRequest(): DsApiResponse<DsApiDivisions> = DivisionCache.INSTANCE.fetchDivisions()

                override fun onSuccess() {
                    viewModel.setDivisions(result, DsApiCurrentUser.getInstance().user.divisions)
                }

                override fun onFailure() {
                    showError(failure, true)
                }
            })
        }
    }

    override fun onApply() {
        val divisions = viewModel.divisions ?: return
        if (viewModel.field.isMissingRequiredValue) {
            activity?.let { DialogUtils.showMessage(it, getString(R.string.divisions_required), false) }
            return
        }
        val chosen = ArrayList(divisions.divisions.orEmpty().filter { viewModel.isSelected(it.divisionId) })
        VoiceStormApp.getAppContext().jobManager.addJobInBackground(object :
            PostCurrentUserTask({ it.divisions = chosen }, false, true) {
            override fun onSuccess() {
                activity?.finish()
            }

            override fun onFailure() {
                showError(failure, false)
            }
        })
    }

    private fun showError(error: DsApiError?, finishOnClose: Boolean) {
        val activity = activity ?: return
        val message = error?.messages?.firstOrNull() ?: getString(R.string.error_generic)
        DialogUtils.showAlert(activity, message, finishOnClose)
    }
}
