/*
 * Shows a waiting screen for one post, found in the repository by the post id in the launch
 * intent, and watches that post until its stream runs. onCreate binds the post with its start date
 * and time, registers as an observer of the post's updates and may show a welcome dialog.
 * onDestroy dismisses dialogs and unregisters. A Running state, reported either by a post update
 * or by a state change, schedules openLiveStream one second later. openLiveStream starts the live
 * stream screen, forwards its result and finishes this one. The other observer callbacks do
 * nothing.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.databinding.LiveStreamWaitingRoomBinding;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.util.AppCacheManager;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.DialogHelper;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;

/**
 * Activity, which is shown when a user starts or joins a live stream AND the streaming process
 * hasn't started yet. Once the live stream state of the post changes to running, a
 * {@link LiveStreamActivity} is started after a short delay.
 */
public class LiveStreamWaitingRoomActivity extends BaseActivity implements PostRepository.PostObserver {

    /**
     * Whether the dialog shows depends only on what markShownOnce returns for the fixed key
     * "tooltip_id_show_live_stream_welcome_dialog".
     */
    private boolean shouldShowWelcomeDialog() {
        return AccountPersister.markShownOnce(getContext(), "tooltip_id_show_live_stream_welcome_dialog");
    }

    private void showWelcomeDialog() {
        DialogHelper.Builder builder = new DialogHelper.Builder();
        builder.setTitle(R.string.live_stream_waiting_welcome_title);
        builder.setMessage(R.string.live_stream_waiting_welcome_message);
        builder.setPositiveButton(android.R.string.ok);
        builder.show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        // Without a post id or a cached post, this returns before any layout is set or any
        // observer is registered. The activity still stays open.
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        final DsApiPost post = PostRepository.getPost(postId);
        if (post == null) {
            return;
        }
        LiveStreamWaitingRoomBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_live_stream_waiting_room);
        binding.hiddenView.setVisibility(View.GONE);
        binding.setPost(post);
        if (post.eventStartDate != null) {
            CharSequence date = DateFormatter.Formats.formatDate(post.eventStartDate);
            binding.dateText.setText(date);
            CharSequence time = DateFormatter.Formats.formatTime(post.eventStartDate);
            // The formatted start time is placed into the format string using the locale from
            // AppCacheManager.
            binding.timeText.setText(String.format(AppCacheManager.getLocale(), getString(R.string.live_stream_waiting_date_format), time));
        } else {
            // Without a start date, both the date and time fields are hidden instead of left
            // empty.
            binding.dateText.setVisibility(View.GONE);
            binding.timeText.setVisibility(View.GONE);
        }
        binding.closeButton.setOnClickListener(v -> finish());

        PostRepository.PostUpdates postUpdates = PostRepository.getPostUpdates(postId);
        // When no update channel exists for the post, no Running change reaches this screen, and
        // it stays until the user closes it.
        if (postUpdates != null) {
            postUpdates.registerObserver(this);
        }

        if (shouldShowWelcomeDialog()) {
            showWelcomeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.dismiss(getSupportFragmentManager());

        String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        if (!TextUtils.isEmpty(postId)) {
            PostRepository.PostUpdates postUpdates = PostRepository.getPostUpdates(postId);
            // onCreate may have returned before registering, so the observer is removed only if it
            // is actually registered.
            if (postUpdates != null && postUpdates.isRegistered(this)) {
                postUpdates.unregisterObserver(this);
            }
        }
    }

    @Override
    public void onPostAction(@NonNull DsApiPost post, int serverRequest, Object... action) {
    }

    @Override
    public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
    }

    @Override
    public void onPostUpdated(@NonNull DsApiPost post) {
        // A post update that already says Running also starts a launch, so the stream opens from
        // whichever callback reports it first. If both report it, the second scheduled launch
        // finds this activity finishing.
        if (post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) {
            launchLiveStreamDelayed(post);
        }
    }

    @Override
    public void onPostRemoved(@NonNull DsApiPost post) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state) {
        if (state == DsApiEnums.LiveStreamStateEnum.Running) {
            launchLiveStreamDelayed(post);
        }
    }

    @Override
    public void onApiResponse(DsApiResponse apiResponse, int requestId, Object object) {
    }

    /**
     * Launches a {@link LiveStreamActivity} after a delay of one second.
     */
    private void launchLiveStreamDelayed(@NonNull DsApiPost post) {
        // Posting to a main-looper handler runs the launch on the UI thread 1000 ms later,
        // whatever thread delivered the state change.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> openLiveStream(post), 1000);
    }

    private void openLiveStream(@NonNull DsApiPost post) {
        // Once the room is closing (closed by the user, or a launch already made) nothing opens.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(getContext(), LiveStreamActivity.class);
        intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
        // the result of the LiveStreamActivity goes to the activity that started the waiting room
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing removes the waiting room from the back stack, so leaving the stream returns to
        // the screen that opened the room.
        this.finish();
    }

}
