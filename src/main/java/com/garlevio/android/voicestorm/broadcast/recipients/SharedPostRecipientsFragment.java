/*
 * Shows the recipients who shared a broadcast post as a paged list, along with their share of the
 * broadcast's reach. The shared flag, the fifth filter, is true in every fetch and PostRepository
 * call, so this list is cached apart from the other recipient tabs. A first page comes from the
 * cache or the server and creates a new adapter. Later pages are requested when the adapter calls
 * onLoadMore, stored in PostRepository, and announced as inserted rows starting at loadedCount.
 * Failed requests offer a retry of the same fetch code.
 */
package com.garlevio.android.voicestorm.broadcast.recipients;

import android.os.Bundle;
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

public class SharedPostRecipientsFragment extends BaseFragment {

	// codes telling the first page apart from the following ones
	private static final int RECIPIENTS_LOADED = 691916;

	private static final int MORE_RECIPIENTS_LOADED = 131916;

	/**
	 * The offset of the next page; it is reset when a first page is shown.
	 */
	private int loadedCount;

	/**
	 * Rows per request; the next offset grows by the size actually returned, which can be smaller
	 * on the last page.
	 */
	private static int pageSize = 25;

	/**
	 * reachCount comes from newInstance, which keeps it in the arguments for a recreated instance.
	 */
	private long broadcastId, reachCount;

	private FragmentRecipientsBinding binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// 0 is used for either value when its key is missing from the arguments.
		broadcastId = requireArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
		reachCount = requireArgs().getLong("com.garlevio.android.voicestorm.ReachCount", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentRecipientsBinding.inflate(inflater, container, false);
		binding.recipientsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

		boolean shared = true;
		// When PostRepository says no fetch is needed, the cached list is shown at once with no
		// request.
		if (PostRepository.shouldFetchRecipients(broadcastId, null, null, null, shared)) {
			fetchSharedPostRecipients(RECIPIENTS_LOADED);
		} else {
			showRecipients(PostRepository.getRecipients(broadcastId, null, null,null, shared),
					RECIPIENTS_LOADED);
		}

		return binding.getRoot();
	}

	/**
	 * The reach count is stored in args after setArguments on the same Bundle and is also set on
	 * the field, so it is available both now and after recreation.
	 */
	public static SharedPostRecipientsFragment newInstance(Bundle args, long reachCount) {
		SharedPostRecipientsFragment frag = new SharedPostRecipientsFragment();
		frag.setArguments(args);
		args.putLong("com.garlevio.android.voicestorm.ReachCount", reachCount);
		frag.reachCount = reachCount;
		return frag;
	}

	private void showRecipients(DsApiBroadcastRecipientList list, int what) {
		switch (what) {
			case RECIPIENTS_LOADED:
				// Resetting the offset here means a cached first page of, say, 40 rows makes the
				// next request start at 40.
				loadedCount = list.recipients.size();
				binding.recipientsList.setAdapter(new SharedPostRecipientsAdapter());
				break;
			case MORE_RECIPIENTS_LOADED:
				// method to append new results :-)
				binding.loadingMore.setVisibility(View.GONE);
				// Rows are inserted from the old offset for the returned count: with 25 shown and
				// 10 new, rows 25 to 34 appear and the offset becomes 35. This needs the adapter's
				// list to hold the new rows already.
				binding.recipientsList.getAdapter().notifyItemRangeInserted(loadedCount, list.recipients.size());
				loadedCount += list.recipients.size();
				break;
		}
	}

	@CallbackKeep
	private void fetchSharedPostRecipients(int what) {
		switch (what) {
			case RECIPIENTS_LOADED:
				BroadcastApi.getInstance(getFragmentManager()).fetchRecipients(broadcastId, 0, pageSize, null, null, null, true, createCallback("onSharedPostRecipients"));
				break;
			case MORE_RECIPIENTS_LOADED:
				// The seventh argument true limits the request to shared recipients, and the
				// offset is the count already shown.
				BroadcastApi.getInstance(getFragmentManager()).fetchRecipients(broadcastId, loadedCount, pageSize, null, null, null, true, createCallback("onMoreSharedPostRecipients"));
				break;
		}
	}

	@CallbackKeep
	private void onMoreSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
		if (ApiResponses.isSuccessful(response)) {
			// Stored before showing, since the adapter reads from PostRepository and not from this
			// response.
			PostRepository.putRecipients(broadcastId, null, null, null, true, response.result);
			showRecipients(response.result, MORE_RECIPIENTS_LOADED);
		} else {
			// The loading row stays visible on failure, and the retry asks again from the same
			// loadedCount.
			showApiError(true, null, createCallback("fetchSharedPostRecipients").withArgs(MORE_RECIPIENTS_LOADED), response.error);
		}
	}

	@CallbackKeep
	private void onSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
		if (ApiResponses.isSuccessful(response)) {
			PostRepository.putRecipients(broadcastId, null, null, null, true, response.result);
			showRecipients(response.result, RECIPIENTS_LOADED);
		} else {
			showApiError(true, null, createCallback("fetchSharedPostRecipients").withArgs(RECIPIENTS_LOADED), response.error);
		}
	}

	class SharedPostRecipientsAdapter extends BaseSelectionAdapter implements BaseSelectionAdapter.AdapterListener {
		DsApiBroadcastRecipientList recipients;

		public SharedPostRecipientsAdapter() {
			recipients = PostRepository.getRecipients(broadcastId, null, null, null, true);
			// The count text combines total as a ratio of reachCount with a plural count; a
			// reachCount of 0 is passed to formatRatio as it is.
			binding.countText.setText(getString(R.string.broadcast_stats_shared_post_count,
					ObjectUtils.formatRatio(recipients.total, reachCount),
					getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
							(int) recipients.total,
							ObjectUtils.formatCount(recipients.total))));
			setListener(this);
		}

		@Override
		public void onLoadMore() {
			// Shows the loading row, which showRecipients hides when the next page arrives.
			binding.loadingMore.setVisibility(View.VISIBLE);
			fetchSharedPostRecipients(MORE_RECIPIENTS_LOADED);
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
			return new SharedPostViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(getContext()), parent, false));
		}

		class SharedPostViewHolder extends RecyclerView.ViewHolder {
			ItemRecipientBinding binding;

			SharedPostViewHolder(ItemRecipientBinding binding) {
				super(binding.getRoot());
				this.binding = binding;
			}

			public void bind(DsApiBroadcastRecipient recipient) {
				binding.setUser(recipient.user);
				binding.detailText.setText(ApiResponses.formatUserDetails(getContext(), recipient.user));
				binding.itemLayout.setOnClickListener(v -> ActivityLauncher.openUserProfile(getContext(), recipient.user.userId));
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			SharedPostViewHolder h = (SharedPostViewHolder) holder;
			DsApiBroadcastRecipient recipient = recipients.recipients.get(position);
			// Only non-null entries are bound.
			if (recipient != null) {
				h.bind(recipient);
			}
		}
	}
}
