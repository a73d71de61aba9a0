/*
 * Shows the user's scheduled shares as grouped rows and lets the user share a group now, move it
 * to another date, or delete it. Data flows from ScheduledShareRepository through
 * ScheduledPostsViewModel into LiveData that this fragment observes, which fills the adapter with
 * groups and one post title per group. Actions go out in three ways. A bottom sheet returns the
 * chosen option by name to onBottomSheetBuild. A date dialog answers through
 * onDialogButtonPressed. A share activity reports back in onActivityResult, which triggers a
 * reload. After a reschedule, the next shares update shows a confirmation snackbar and then a
 * points snackbar.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.BaseContentFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.DialogUtils;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.customviews.BranchBottomSheet;
import com.garlevio.android.voicestorm.sharepost.ShareResultHandler;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.cache.DsApiHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;

public class ScheduledPostsFragment extends BaseContentFragment implements ScheduledPostsAdapter.Listener,
        DialogUtils.Callback {
    public static final String TAG = ScheduledPostsFragment.class.getName() + ".TAG";

    private static final String REQUEST_CODE_KEY = TAG + ".BUNDLE_REQUEST_CODE";
    private static final String NO_CONFIRMATION_KEY = TAG + "NO_CONFIRMATION";
    private static final String ORIGINAL_SCHEDULED_DATE_KEY = TAG + ".ORIGINAL_SCHEDULED_DATE";

    private ScheduledPostsViewModel viewModel;
    private RecyclerView recyclerView;
    private ScheduledPostsAdapter adapter;
    /**
     * Made once in onActivityCreated and reused. Each reschedule adds a PointsSnackbarCallback,
     * which removes itself when the snackbar is dismissed.
     */
    private Snackbar shareSnackbar;
    /**
     * Set after a reschedule request is queued. Cleared when the next shares update shows the
     * snackbars, or when an error arrives.
     */
    private boolean showPointsSnackbar;

    public static ScheduledPostsFragment newInstance() {
        return new ScheduledPostsFragment();
    }

    /**
     * Called by name through createCallback("onBottomSheetBuild"), so the method name and parameters
     * must stay in step with that string.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int id, String shareId) {
        // shareId is the tag set in onShowOptions, which is the id of the group's first share,
        // written as text.
        String postId = viewModel.getShare(Long.valueOf(shareId)).postId;
        viewModel.getPostTitle(postId);
        // These cases match the branch ids added in onShowOptions: 0 shares now, 1 edits the date,
        // 2 deletes.
        switch (id) {
            case 0:
                onShare(postId, null);
                break;

            case 1:
                // Passes every id in the group with the first share's next date, so the dialog
                // opens on the current schedule.
                onScheduleShare(viewModel.getShareIds(Long.valueOf(shareId)), viewModel.getShare(Long.valueOf(shareId)).nextShareDate.getTime());
                break;

            case 2:
                // deleteShare removes every share in the group, not just this one.
                viewModel.deleteShare(Long.valueOf(shareId));
                break;
        }
    }

    @Override
    public void onShowOptions(DsApiScheduledShares share) {
        BranchBottomSheet.BranchSheetBuilder builder = BranchBottomSheet.builder();

        builder.addBranch(R.string.schedule_share_now, 0);
        builder.addBranch(R.string.shares_scheduled_edit, 1);
        builder.addBranch(R.string.shares_scheduled_delete, 2);
        builder.setCallback(createCallback("onBottomSheetBuild"));
        // The tag comes back to onBottomSheetBuild as shareId, where it is used to find the share
        // and its group again.
        builder.setTag(String.valueOf(share.shares.get(0).id));
        builder.show(getFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the fragment's view, so it can only be made after the view exists.
        shareSnackbar = Snackbar.make(getView(), getString(R.string.share_scheduled), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The request code onShare starts the share activity with. Whatever the result,
            // progress is shown and the shares are reloaded, and the shares observer hides the
            // progress when the new list arrives.
            case 11446: {
                ShareResultHandler.handleResult(resultCode, data, getFragmentManager());
                setProgress(getString(R.string.progress_bar_loading), true);
                viewModel.refreshShares();

                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean showsDoneButton() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProviders.of(this) returns the same view model for this fragment across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ScheduledPostsViewModel.class);
        long userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();
        // load returns false when the user is unchanged. invalidate then marks the cache stale,
        // so the getScheduledShares call below reloads either way.
        if (!viewModel.load(userId)) {
            viewModel.invalidate();
        }

        // LiveData delivers values only once the fragment is started, which comes after
        // onCreateView has created the adapter.
        viewModel.getScheduledShares().observe(this, shares -> {
            setProgress(null, false);
            adapter.setShares(shares);
            // Titles are built from the same list, so index i of the titles belongs to group i.
            adapter.setTitles(viewModel.getPostTitles(shares));
            adapter.notifyDataSetChanged();

            if (showPointsSnackbar) {
                // Create points snackbar. Show it when the share confirmation snackbar is dismissed
                int points = viewModel.getSharePoints(viewModel.getLastSharedPostId());
                shareSnackbar.addCallback(new PointsSnackbarCallback(this, points));
                shareSnackbar.show();
                // Cleared so that later reloads do not show the snackbars again.
                showPointsSnackbar = false;
            }
        });

        viewModel.getErrorLiveData().observe(this, dsApiError -> {
            showApiError(true, getString(R.string.shares_load_error_default), null, dsApiError);
            setProgress(null, true);
            // A pending points snackbar is dropped when any request reports an error.
            showPointsSnackbar = false;
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentLayout(R.layout.scheduled_post_fragment);
        View v = getContentView();

        recyclerView = (RecyclerView) findView(R.id.scheduled_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ScheduledPostsAdapter(getContext(), ShareStatus.SCHEDULED);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The loading indicator stays until the first shares update arrives. Pull-to-refresh is
        // turned off for this screen.
        setProgress(getString(R.string.progress_bar_loading), true);
        swipeRefreshLayout.setEnabled(false);

        return v;
    }

    @Override
    public void onDialogButtonPressed(Bundle bundle) {
        Date newDate;
        long[] shareIds;

        // 2929 is the code onScheduleShare puts in the dialog bundle. Answers from other dialogs,
        // and any button other than the positive one, are ignored.
        if (bundle.getInt(REQUEST_CODE_KEY) == 2929) {
            if (bundle.getInt(DialogUtils.RESULT_CODE_KEY) == DialogInterface.BUTTON_POSITIVE) {
                newDate = ScheduleDialogFragment.getDate(bundle);
                shareIds = bundle.getLongArray("SHARE_IDS");
                // No ids when no group contained the share any more: nothing to move.
                if (shareIds != null) {
                    viewModel.rescheduleShares(shareIds, newDate);
                    // The update posted once the moves finish is the one that shows the
                    // confirmation and points snackbars.
                    showPointsSnackbar = true;
                }
            }
        }
    }

    @Override
    public void onEditSchedule(DsApiScheduledShares share) {
        // Editing from a row uses all of the group's ids and the date of its first share.
        onScheduleShare(viewModel.getShareIds(share), share.shares.get(0).nextShareDate.getTime());
    }

    private void onScheduleShare(@NonNull long[] shareIds, long shareDate) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put(ScheduleDialogFragment.DATE_MILLIS_KEY, shareDate);
        builder.put(ORIGINAL_SCHEDULED_DATE_KEY, shareDate);
        // onDialogButtonPressed reads this array back under the same key.
        builder.put("SHARE_IDS", shareIds);
        builder.put(NO_CONFIRMATION_KEY, true);

        Bundle bundle = builder.build();

        ScheduleDialogFragment scheduleFragment = new ScheduleDialogFragment();
        // onDialogButtonPressed checks this code in the bundle it receives, to tell this dialog's
        // answer apart from others.
        bundle.putInt(REQUEST_CODE_KEY, 2929);
        scheduleFragment.setArguments(bundle);
        scheduleFragment.setCallback(this, this);
        scheduleFragment.show(getFragmentManager(), ScheduleDialogFragment.DIALOG_TAG);
    }

    @Override
    public void onShare(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        builder.put("com.garlevio.android.voicestorm.ReactionType", reaction);

        Bundle bundle = builder.build();

        Intent start = ActivityLauncher.createShareIntent(getContext(), bundle);
        // onActivityResult matches this code to handle the share result.
        startActivityForResult(start, 11446);
    }

    @Override
    public void onViewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        // The stream title is taken from the post store and sent along with the post id.
        builder.put("com.garlevio.android.voicestorm.Title", com.garlevio.android.voicestorm.PostRepository.getStreamTitle());
        builder.put("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        builder.put("com.garlevio.android.voicestorm.ReactionType", reaction);

        Bundle bundle = builder.build();

        ActivityLauncher.launch(getActivity(), ActivityLauncher.Destination.ViewPostFull, bundle);
    }
}
