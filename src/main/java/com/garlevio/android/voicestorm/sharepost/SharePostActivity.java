package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Params;
import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the post of the extra "com.garlevio.android.voicestorm.PostId" now to the user's
 * channels (those of the provider named by "BUNDLE_SHARE_TYPE" when it is given). It finishes with
 * RESULT_OK and the points the share earned, or RESULT_SHARE_FAILED and the error, for
 * ShareResultHandler.
 */
public class SharePostActivity extends BaseActivity {
    public static final String POST_ID = "com.garlevio.android.voicestorm.PostId";
    public static final String SHARE_TYPE = "BUNDLE_SHARE_TYPE";
    public static final String POINTS = "com.garlevio.android.voicestorm.SharePoints";
    public static final String ERROR = "com.garlevio.android.voicestorm.ShareError";
    public static final int RESULT_SHARE_FAILED = Activity.RESULT_FIRST_USER;

    @Override
    protected int getTitleResId() {
        return R.string.share_post_title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        getLayoutInflater().inflate(R.layout.share_post, findViewById(R.id.container), true);
        String postId = getIntent().getStringExtra(POST_ID);
        DsApiPost post = PostRepository.getPost(postId);
        ((TextView) findViewById(R.id.share_post_title)).setText(post != null ? post.title : postId);

        List<Long> channelIds = new ArrayList<>();
        List<String> channelNames = new ArrayList<>();
        String shareType = getIntent().getStringExtra(SHARE_TYPE);
        List<DsApiUserChannel> channels = DsApiCurrentUser.getInstance().getUser().channels;
        for (DsApiUserChannel channel : channels != null ? channels : new ArrayList<DsApiUserChannel>()) {
            if (shareType == null || shareType.equals(channel.provider)) {
                channelIds.add(channel.userChannelId);
                channelNames.add(channel.displayName != null ? channel.displayName : channel.provider);
            }
        }
        ((TextView) findViewById(R.id.share_post_channels)).setText(channelIds.isEmpty()
                ? getString(R.string.share_post_no_channels)
                : getString(R.string.share_post_channels, TextUtils.join(", ", channelNames)));
        Button share = findViewById(R.id.share_post_button);
        share.setEnabled(!channelIds.isEmpty());
        share.setOnClickListener(v -> {
            share.setEnabled(false);
            vsApp().getJobManager().addJobInBackground(new ApiJob<DsApiScheduledShare>(this, new Params(5)) {
                @Override
                public DsApiResponse<DsApiScheduledShare> performRequest() {
                    return BroadcastRequests.sharePost(postId, channelIds);
                }

                @Override
                protected void onSuccess() {
                    setResult(RESULT_OK, new Intent().putExtra(POST_ID, postId).putExtra(POINTS, post != null ? post.sharePoints : 0));
                    finish();
                }

                @Override
                protected void onFailure() {
                    String error = getFailure() != null ? getFailure().code : null;
                    setResult(RESULT_SHARE_FAILED, new Intent().putExtra(POST_ID, postId).putExtra(ERROR, error));
                    finish();
                }
            });
        });
        completeSetup();
    }
}
