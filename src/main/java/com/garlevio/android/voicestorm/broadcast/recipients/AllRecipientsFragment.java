/*
 * Shows every recipient of a broadcast as a paged list with no filter. onCreateView uses the list
 * cached in PostRepository when it has one and otherwise fetches the first page. Each successful
 * page is stored in PostRepository and then shown, because the adapter reads its list from there
 * rather than from the response. loadedCount tracks how many rows are shown and is the offset of
 * the next request, which the adapter triggers through onLoadMore. Errors open a dialog whose
 * retry re-runs the same fetch code.
 */
package com.garlevio.android.voicestorm.broadcast.recipients;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.broadcast.BroadcastApi;
import com.garlevio.android.voicestorm.databinding.FragmentRecipientsBinding;
import com.garlevio.android.voicestorm.databinding.ItemRecipientBinding;
import com.garlevio.android.voicestorm.BaseSelectionAdapter;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;

public class AllRecipientsFragment extends BaseFragment {

	// codes telling the first page apart from the following ones
	private static final int RECIPIENTS_LOADED = 691819;

	private static final int MORE_RECIPIENTS_LOADED = 131518;

	/**
	 * The offset for the next page; it is reset when a first page is shown.
	 */
	private int loadedCount = 0;

	/**
	 * Page size for every request, so a full page is 25 rows.
	 */
	private static int pageSize = 25;

	private long broadcastId;

	private FragmentRecipientsBinding binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// A missing BroadcastId argument leaves broadcastId at 0.
		broadcastId = requireArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentRecipientsBinding.inflate(inflater, container, false);

		binding.recipientsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

		// All four filters are null, which is the key for the unfiltered list in PostRepository;
		// putRecipients and getRecipients use the same key.
		if (PostRepository.shouldFetchRecipients(broadcastId, null, null, null, null)) {
			fetchBroadcastRecipients(RECIPIENTS_LOADED);
		} else {
			showRecipients(PostRepository.getRecipients(broadcastId, null, null, null,
					null), RECIPIENTS_LOADED);
		}
		return binding.getRoot();
	}

	/**
	 * Unlike the other recipient tabs it needs no reach count, since the count text shows only the
	 * total.
	 */
	public static AllRecipientsFragment newInstance(Bundle extras) {
		AllRecipientsFragment frag = new AllRecipientsFragment();
		frag.setArguments(extras);
		return frag;
	}

	private void showRecipients(DsApiBroadcastRecipientList list, int what) {
		switch (what) {
			case RECIPIENTS_LOADED:
				// Showing a first page, cached or fetched, sets the offset to its size and
				// rebuilds the adapter from the stored list.
				loadedCount = list.recipients.size();
				binding.recipientsList.setAdapter(new AllRecipientsAdapter());
				break;
			case MORE_RECIPIENTS_LOADED:
				// method to append new results :-)
				binding.loadingMore.setVisibility(View.GONE);
				// Inserted positions start at the current offset: with 50 shown and 12 loaded,
				// positions 50 to 61 are inserted and the offset becomes 62. The adapter's list
				// must already contain them.
				binding.recipientsList.getAdapter().notifyItemRangeInserted(loadedCount, list.recipients.size());
				loadedCount += list.recipients.size();
				break;
		}
	}

	@CallbackKeep
	private void fetchBroadcastRecipients(int what) {
		switch (what) {
			case RECIPIENTS_LOADED:
				BroadcastApi.getInstance(getFragmentManager())
						.fetchRecipients(broadcastId, 0, pageSize, null, null, null, null, createCallback("onAllRecipients"));
				break;
			case MORE_RECIPIENTS_LOADED:
				BroadcastApi.getInstance(getFragmentManager())
						.fetchRecipients(broadcastId, loadedCount, pageSize, null, null, null, null, createCallback("onMoreAllRecipients"));
				break;
		}
	}

	@CallbackKeep
	private void onMoreAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
		if (ApiResponses.isSuccessful(response)) {
			PostRepository.putRecipients(broadcastId, null, null, null, null, response.result);
			showRecipients(response.result, MORE_RECIPIENTS_LOADED);
		} else {
			// The retry repeats the request for MORE_RECIPIENTS_LOADED, so it uses the same
			// loadedCount; the loading row is not hidden on failure.
			showApiError(true, null, createCallback("fetchBroadcastRecipients").withArgs(MORE_RECIPIENTS_LOADED), response.error);
		}
	}

	@CallbackKeep
	private void onAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
		if (ApiResponses.isSuccessful(response)) {
			PostRepository.putRecipients(broadcastId, null, null, null, null, response.result);
			showRecipients(response.result, RECIPIENTS_LOADED);
		} else {
			showApiError(true, null, createCallback("fetchBroadcastRecipients").withArgs(RECIPIENTS_LOADED), response.error);
		}
	}

	private class AllRecipientsAdapter extends BaseSelectionAdapter implements BaseSelectionAdapter.AdapterListener {
		private DsApiBroadcastRecipientList recipients;

		public AllRecipientsAdapter() {
			recipients = PostRepository.getRecipients(broadcastId, null, null, null, null);
			// Only the total is shown here, formatted by ObjectUtils.formatCount.
			binding.countText.setText(
					getString(R.string.broadcast_stats_recipients_count,
							ObjectUtils.formatCount(recipients.total)));

			// Registering itself lets BaseSelectionAdapter call onLoadMore and onListReady on this
			// adapter.
			setListener(this);
		}

		@Override
		public void onLoadMore() {
			binding.loadingMore.setVisibility(View.VISIBLE);
			fetchBroadcastRecipients(MORE_RECIPIENTS_LOADED);
		}

		@Override
		public void onListReady() {

		}

		@Override
		public int getItemCount() {
			return recipients.recipients.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new AllRecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(getContext()), parent, false));
		}

		class AllRecipientViewHolder extends RecyclerView.ViewHolder {
			ItemRecipientBinding binding;

			AllRecipientViewHolder(ItemRecipientBinding binding) {
				super(binding.getRoot());
				this.binding = binding;
			}

			public void bind(DsApiBroadcastRecipient recipient) {
				binding.setUser(recipient.user);
				binding.detailText.setText(ApiResponses.formatUserDetails(getContext(), recipient.user));
				// Tapping a row opens the profile of that recipient's user by userId.
				binding.itemLayout.setOnClickListener(v -> ActivityLauncher.openUserProfile(getContext(), recipient.user.userId));
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			// Logs the current list size each time a row is bound.
			Log.d("RecipientsTab", "Size: " + recipients.recipients.size());
			AllRecipientViewHolder h = (AllRecipientViewHolder) holder;
			DsApiBroadcastRecipient recipient = recipients.recipients.get(position);
			// A null entry leaves the row unbound.
			if (recipient != null) {
				h.bind(recipient);
			}
		}
	}

}
