/*
 * Sends a new broadcast as a background API job and hands the outcome to a callback.
 * performRequest first uploads the image when params has an imageUri, then builds an optional
 * organizational hierarchy and posts the broadcast. Both responses are gathered in one PostResult,
 * which onResult passes, with the activity from api, to the callback through mainHandler.
 */
package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;

/**
 * Posts a broadcast on a background thread, uploading its image first when one is set.
 */
class BroadcastPostTask extends ApiJob<BroadcastApi.PostResult> {
	final BroadcastApi api;
	final BroadcastComposeHelper.PostBroadcastParams params;
	final Callback callback;
	
	BroadcastPostTask(BroadcastApi api, BroadcastComposeHelper.PostBroadcastParams params, Callback callback) {
		this.api = api; this.params = params; this.callback = callback;
	}
	
	@Override
	protected void onStarted() {}

	@Override
	public DsApiResponse<BroadcastApi.PostResult> performRequest() {
		BroadcastApi.PostResult postResult = new BroadcastApi.PostResult(null, null);
		if (params.imageUri != null) {
			postResult.imageResponse = api.uploadBroadcastImage(params.imageUri);
			// A failed upload stops here without posting, so the returned result has only
			// imageResponse set, and broadcastResponse and params stay null.
			if (ApiResponses.isSuccessful(postResult.imageResponse) == false) {
				return new DsApiResponse<>(postResult);
			}
		}

		DsApiOrganizationalHierarchy hierarchy = null;
		if (params.searchType != null) {
			hierarchy = new DsApiOrganizationalHierarchy();
			// A managerId of zero or less falls back to the current user, so managerId 0 targets
			// the signed-in user's own hierarchy.
			hierarchy.managerId = params.managerId > 0 ? params.managerId : DsApiCurrentUser.getInstance().getUserId();
			// valueOf throws IllegalArgumentException when searchType is not the exact name of an
			// enum constant.
			hierarchy.setSearchType(DsApiEnums.OrganizationalSearchTypeEnum.valueOf(params.searchType));
		}
		// flags must hold at least five entries. flags[4] decides whether the title goes in the
		// sixth argument, which is null when flags[4] is null or false, and flags[4] is also
		// passed itself. The image identifier is sent only when an upload happened above.
		postResult.broadcastResponse = BroadcastRequests.postManageBroadcast(params.title, params.title, params.body
				, params.title, params.title, (params.flags[4] != null && params.flags[4]) ? params.title : null
				, params.channelIds, params.groupIds, params.userIds, params.flags[2], params.flags[1], params.flags[3], params.flags[4]
				, params.scheduledAt, params.allowReplies, params.notificationPriority(), params.notifyAll, params.tagIds, params.folderId
				, hierarchy
				, false
				, postResult.imageResponse != null ? postResult.imageResponse.result.imageIdentifier : null
				, params.comment
				, null);
		ApiResponses.logResponse("BroadcastComposeTaskFragment", "postManageBroadcast", postResult.broadcastResponse);

		// params is attached only on the path that reached the broadcast request.
		postResult.params = params;

		return new DsApiResponse<>(postResult);
	}

	@Override
	protected void onResult(boolean success) {
		if (success) {
			// The callback runs only on success and is posted through mainHandler.
			mainHandler.post(() -> callback.call(api.getActivity(), getResponse().result));
		}
	}

	@Override
	protected void onCancelled() {
	}
}
