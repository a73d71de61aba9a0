/*
 * Shows the recipients who acknowledged a broadcast as a paged list. onCreateView either fetches
 * the first page or, when PostRepository already holds it, shows the cached list. Each successful
 * response is stored in PostRepository before showRecipients runs, because the adapter reads its
 * list from there. The first page builds a new adapter and sets loadedCount; when the adapter asks
 * for more, the next page is fetched from offset loadedCount and announced as an insertion. A
 * failed fetch opens an error with a retry that re-runs the same fetch code.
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

public class AcknowledgedRecipientsFragment extends BaseFragment {

	// codes telling the first page apart from the following ones
	private static final int RECIPIENTS_LOADED = 691311;

	private static final int MORE_RECIPIENTS_LOADED = 131513;

	/**
	 * The offset for the next page request; it is reset whenever a first page is shown.
	 */
	private int loadedCount;

	/**
	 * Number of recipients asked for in each request, on the first page and on every later one.
	 */
	private static int pageSize = 25;

	/**
	 * reachCount is kept in the arguments by newInstance, so a recreated instance has it too.
	 */
	private long broadcastId, reachCount;

	private FragmentRecipientsBinding binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Both values are read from the arguments, with 0 as the default when a key is missing.
		broadcastId = requireArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
		reachCount = requireArgs().getLong("com.garlevio.android.voicestorm.ReachCount", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentRecipientsBinding.inflate(inflater, container, false);
		binding.recipientsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

		boolean acknowledged = true;
		// The third argument true selects the acknowledged recipients, and the same key is used in
		// every PostRepository call in this class.
		if (PostRepository.shouldFetchRecipients(broadcastId, null, acknowledged, null, null)) {
			fetchAcknowledgedRecipients(RECIPIENTS_LOADED);
		} else {
			showRecipients(PostRepository.getRecipients(broadcastId, null, acknowledged,
					null, null), RECIPIENTS_LOADED);
		}
		return binding.getRoot();
	}

	/**
	 * The ReachCount key is put into extras after setArguments, which works because the fragment
	 * keeps this same Bundle; onCreate later reads the value back from it.
	 */
	public static AcknowledgedRecipientsFragment newInstance(Bundle extras, long reachCount) {
		AcknowledgedRecipientsFragment frag = new AcknowledgedRecipientsFragment();
		frag.setArguments(extras);
		extras.putLong("com.garlevio.android.voicestorm.ReachCount", reachCount);
		frag.reachCount = reachCount;
		return frag;
	}

	private void showRecipients(DsApiBroadcastRecipientList list, int what) {
		switch (what) {
			case RECIPIENTS_LOADED:
				// The first page replaces the adapter, so the offset restarts at the size of that
				// page, e.g. 25 after a full first page.
				loadedCount = list.recipients.size();
				binding.recipientsList.setAdapter(new AckRecipientsAdapter());
				break;
			case MORE_RECIPIENTS_LOADED:
				// method to append new results :-)
				binding.loadingMore.setVisibility(View.GONE);
				// The new rows start at the old offset: with 25 shown and 25 more loaded,
				// positions 25 to 49 are inserted and loadedCount becomes 50. The adapter's list
				// must already hold these items when this runs.
				binding.recipientsList.getAdapter().notifyItemRangeInserted(loadedCount, list.recipients.size());
				loadedCount += list.recipients.size();
				break;
		}
	}

	@CallbackKeep
	private void fetchAcknowledgedRecipients(int what) {
		switch (what) {
			case RECIPIENTS_LOADED:
				boolean acknowledged = true;
				BroadcastApi.getInstance(getFragmentManager()).fetchRecipients(broadcastId, 0, pageSize, null, acknowledged, null, null, createCallback("onAcknowledgedRecipients"));
				break;

			case MORE_RECIPIENTS_LOADED:
				// Later pages start at loadedCount, so each request continues where the shown rows
				// end.
				BroadcastApi.getInstance(getFragmentManager()).fetchRecipients(broadcastId, loadedCount, pageSize, null, true, null, null, createCallback("onMoreAcknowledgedRecipients"));
				break;
		}
	}

	@CallbackKeep
	private void onMoreAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
		if (ApiResponses.isSuccessful(response)) {
			PostRepository.putRecipients(broadcastId, null, true,
					null, null, response.result);
			showRecipients(response.result, MORE_RECIPIENTS_LOADED);
		} else {
			// On failure the loading row stays visible, and the retry repeats the request with the
			// same offset.
			showApiError(true, null, createCallback("fetchAcknowledgedRecipients").withArgs(MORE_RECIPIENTS_LOADED), response.error);
		}
	}

	@CallbackKeep
	private void onAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
		if (ApiResponses.isSuccessful(response)) {
			PostRepository.putRecipients(broadcastId, null, true,
					null, null, response.result);
			showRecipients(response.result, RECIPIENTS_LOADED);
		} else {
			showApiError(true, null, createCallback("fetchAcknowledgedRecipients").withArgs(RECIPIENTS_LOADED), response.error);
		}
	}

	/**
	 * Reads its list from PostRepository once, fills the count text and registers itself as the
	 * listener that BaseSelectionAdapter calls for more rows.
	 */
	class AckRecipientsAdapter extends BaseSelectionAdapter implements BaseSelectionAdapter.AdapterListener {
		DsApiBroadcastRecipientList recipients;

		public AckRecipientsAdapter() {
			recipients = PostRepository.getRecipients(broadcastId, null, true, null, null);
			// The text shows the total as a ratio of reachCount and as a count, and the plural
			// form is chosen by total cast to int.
			binding.countText.setText(
					getString(R.string.broadcast_stats_acknowledged_count,
							ObjectUtils.formatRatio(recipients.total, reachCount),
							getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format, (int) (recipients.total), ObjectUtils.formatCount(recipients.total))));

			setListener(this);
		}

		@Override
		public void onLoadMore() {
			// The loading row is hidden again in showRecipients once the next page arrives.
			binding.loadingMore.setVisibility(View.VISIBLE);
			fetchAcknowledgedRecipients(MORE_RECIPIENTS_LOADED);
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
			return new AckRecipientViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(getContext()), parent, false));
		}

		class AckRecipientViewHolder extends RecyclerView.ViewHolder {
			ItemRecipientBinding binding;

			AckRecipientViewHolder(ItemRecipientBinding binding) {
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
			AckRecipientViewHolder h = (AckRecipientViewHolder) holder;
			DsApiBroadcastRecipient recipient = recipients.recipients.get(position);
			// Null entries in the list are not bound.
			if (recipient != null) {
				h.bind(recipient);
			}
		}
	}
}
