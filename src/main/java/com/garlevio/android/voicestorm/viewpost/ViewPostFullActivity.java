package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.discussions.DiscussionsFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.job.UserActivityToggleJob;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * A post (the ViewPostFull destination, extras "com.garlevio.android.voicestorm.PostId" ...):
 * ViewPostFullFragment, or ViewPostWebFragment for a post given as a web page (extras PostUrl or
 * HtmlContent). With BUNDLE_POST_IMAGE_GALLERY it opens on the post's image gallery. The post's
 * discussion bar likes the post, opens its comments and shares it.
 */
public class ViewPostFullActivity extends BaseActivity implements DiscussionHeaderView.Callback {

    private static final String EXTRA = "com.garlevio.android.voicestorm.";
    /** The request id of a like, which a failure is reported with. */
    static final int LIKE_POST_REQUEST = 6463;

    private boolean galleryOpened;

    @Override
    protected int getTitleResId() {
        return R.string.view_post_title;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        String title = getIntent().getStringExtra(EXTRA + "Title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        completeSetup();
        galleryOpened = savedInstanceState != null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            String postId = extras.getString(EXTRA + "PostId");
            String url = extras.getString(EXTRA + "PostUrl");
            String html = extras.getString(EXTRA + "HtmlContent");
            Fragment fragment = url != null || html != null
                    ? ViewPostWebFragment.newInstance(postId, url, html, extras.getBoolean(EXTRA + "PublicFeed"))
                    : ViewPostFullFragment.newInstance(postId, extras.getLong(EXTRA + "ActivityId", 0),
                    extras.getString(EXTRA + "Reason"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, ViewPostFullFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    /** The post's view is ready: opens its gallery when the screen was asked to. */
    public void attachFragment(ViewPostFullFragment fragment) {
        if (!galleryOpened && getIntent().getBooleanExtra("BUNDLE_POST_IMAGE_GALLERY", false)) {
            galleryOpened = true;
            fragment.openPostDetail();
        }
    }

    /** The web post's view is ready; it needs nothing more from the screen. */
    public void attachWebFragment(ViewPostWebFragment fragment) {
    }

    @Override
    public void likeDiscussion(DiscussionHeaderView discussionHeaderView) {
        DsApiPost post = (DsApiPost) discussionHeaderView.getTag();
        discussionHeaderView.setEnabledForLike(false);
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new UserActivityToggleJob(this,
                LIKE_POST_REQUEST, post.postId, post.isLikedByUser, ViewPostFullFragment.FRAGMENT_TAG));
    }

    @Override
    public void openDiscussion(DiscussionHeaderView discussionHeaderView) {
        openDiscussionWithTab(discussionHeaderView, DiscussionsFragment.class.getName());
    }

    @Override
    public void openDiscussionWithTab(DiscussionHeaderView discussionHeaderView, String tabName) {
        ViewDiscussionsActivity.start(this, ((DsApiPost) discussionHeaderView.getTag()).postId, tabName);
    }

    @Override
    public void reactToDiscussion(DiscussionHeaderView discussionHeaderView) {
        DsApiPost post = (DsApiPost) discussionHeaderView.getTag();
        startActivity(ActivityLauncher.createShareIntent(this,
                BundleBuilder.create().put(EXTRA + "PostId", post.postId).build()));
    }
}
