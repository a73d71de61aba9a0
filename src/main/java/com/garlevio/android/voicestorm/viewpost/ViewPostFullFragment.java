/*
 * Shows one post in full. onCreateView loads the post named by the fragment arguments, finds every
 * section view and fills them through bindAll. It then builds a PostVideoState holding either a
 * video, a gallery of more than one image or a single image, and binds it to the media view.
 * Whether the video was playing is captured in onPause, saved only for inline-playable posts and
 * restored in onCreate, so onCreateView can resume it inline or in a fullscreen activity. Links
 * tapped in the HTML body go through PostUrlWebViewClient, and onStart and onStop open and close
 * the usage-tracking record of the post view.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;

import com.garlevio.android.voicestorm.BackGestureTouchListener;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.DocumentFragmentRouter;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.analytics.UsageTracker;
import com.garlevio.android.voicestorm.FullScreenEvents;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.BaseFeedFragment;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.livestream.LiveStreamNavigator;
import com.garlevio.android.voicestorm.util.DrawableUtils;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.ExternalLinkUtils;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.WebLinkRouter;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.AppLogoutHandler;
import com.garlevio.android.voicestorm.PostVideos;
import com.garlevio.android.voicestorm.PostTextFormatter;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.ImageUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.Collections;

/**
 * Registered as the listener for documents, full-screen exits, media events, media touches, media
 * clicks and translation, so all of those callbacks land on this one fragment.
 */
public class ViewPostFullFragment extends BaseFeedFragment implements DocumentsView.EventListener, FullScreenEvents.Listener, MediaEventLogger.Listener, MediaTouchHandler.MediaTouchListener, View.OnClickListener, TranslateView.Listener {
    /**
     * Built from the class name plus a suffix, so the tag cannot collide with tags made the same
     * way by other fragment classes.
     */
    public static final String FRAGMENT_TAG = ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG";
    protected NestedScrollView scrollView;
    protected ViewGroup webContentContainer;
    protected CustomWebView webView;
    protected TextView bodyView;
    protected QuickPollView quickPollView;
    protected TextView titleView;
    protected TextView categoriesView;
    protected TextView subtitleView;
    protected TextView viewCountView;
    protected TextView pointsBannerView;
    protected TextView streamBannerView;
    protected TextView liveStreamBadgeView;
    protected TextView authorView;
    protected DiscussionHeaderView discussionHeaderView;
    protected DocumentsView documentsView;
    protected MediaView mediaView;
    protected TranslateView translateView;
    /**
     * Set in onCreateView from loadPost; it stays null when the post cannot be loaded, and onStart
     * and onStop check for that before tracking.
     */
    @Nullable
    private DsApiPost post;
    /**
     * Holds the helper only while it is connected; onStop disconnects it and clears the field.
     */
    @Nullable
    private CustomTabHelper customTabHelper;
    /**
     * Built in onCreateView after the sections are bound; onClick, isLandscapeMedia and the
     * fullscreen launch read its media and image.
     */
    @Nullable
    private PostVideoState mediaState;
    /**
     * Restored in onCreate either from saved state or from the activity's intent extras, and
     * refreshed from the media view in onPause.
     */
    private boolean nativeVideoPlaying;
    /**
     * True only for hosted video posts; it gates the media event logger, saving the playing flag
     * and resuming playback.
     */
    private boolean canPlayInline;
    /**
     * Read from the intent only on first creation, so a fragment recreated from saved state leaves
     * it false and does not reopen the live stream.
     */
    private boolean openLiveStream;
    @Nullable
    private LiveStreamNavigator liveStreamHelper;

    /**
     * The text resource named "style" is wrapped in a style element and placed before the post
     * HTML in bindContent.
     */
    private String buildStyleTag() {
        return "<style>" + ObjectUtils.readTextResource("style", getContext()) + "</style>";
    }

    /**
     * Built on first use with the host activity, so the fragment must be attached when this is
     * first called.
     */
    private LiveStreamNavigator getLiveStreamHelper() {
        if (this.liveStreamHelper == null) {
            this.liveStreamHelper = new LiveStreamNavigator(getHostActivity());
        }

        return this.liveStreamHelper;
    }

    /**
     * Joins the category names with a comma and a space, for example A, B and C give "A, B, C". A
     * null or empty list sets null text, which leaves the view shown but blank.
     */
    private void bindCategories() {
        String categories;
        if (this.post.categories == null || this.post.categories.size() == 0) {
            categories = null;
        } else {
            categories = this.post.categories.get(0).name;
            for (int index = 1; index < this.post.categories.size(); index++) {
                categories += ", " + this.post.categories.get(index).name;
            }
        }
        this.categoriesView.setText(categories);
    }


    /**
     * bindSurvey must run after bindTitle, because bindTitle always makes the title visible and
     * bindSurvey hides it when a poll is shown. onPostChanged calls this again to rebind every
     * section from the current post.
     */
    private void bindAll() {
        bindBanners();
        bindSharePoints();
        bindTitle();
        bindTagLine();
        bindAuthor();
        bindContent();
        bindSurvey();
        bindCategories();
        bindViewCount();
        bindDocuments();
        bindDiscussionHeader();

        // Bind the post translation last
        this.translateView.bind(this.post, this);
    }

    /**
     * Landscape means both the screen and the media are wider than tall. A 1920x1080 screen with
     * 1280x720 media gives ratios of about 1.78 and 1.78, so it is true; a 1080x1920 screen gives
     * 0.56 and it is false. It is only called when playback resumes.
     */
    private boolean isLandscapeMedia() {
        DisplayMetrics displayMetrics = ObjectUtils.getDisplayMetrics(this.getContext());
        float screenAspectRatio = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels;

        DsApiPostMedia media = this.mediaState.media;
        float mediaAspectRatio = (float) media.width / (float) media.height;

        return 1f < screenAspectRatio && 1f < mediaAspectRatio;
    }


    /**
     * Copies the fragment arguments, then adds the post id and the media extras. Request code 7319
     * is the one onActivityResult matches to read the fullscreen result.
     */
    private void launchFullscreenVideo() {
        BundleBuilder builder = BundleBuilder.from(this.getArguments());
        builder.put("com.garlevio.android.voicestorm.PostId", this.post.postId);
        builder.putAll(FullscreenVideoActivity.createExtras(this.mediaState.media));

        Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
        intent.putExtras(builder.build());
        startActivityForResult(intent, 7319);
    }

    /**
     * Starts inline playback only when the media state reports playable media; otherwise it does
     * nothing.
     */
    private void showInlineMedia() {
        if (this.mediaState.isPlayable()) {
            this.mediaView.playMedia(this.mediaState.media);
        }
    }


    private void openLiveStreamPage() {
        this.getLiveStreamHelper().open(this.post);
    }


    /**
     * mediaView stays null when onCreateView returned early for a missing post, and onPause and
     * onResume still call this.
     */
    private void setMediaDisplayHint(int displayHint) {
        if (this.mediaView != null) {
            this.mediaView.dispatchDisplayHint(displayHint);
        }
    }

    /**
     * Shows the formatted "by author" string when the name is non-empty and hides the view
     * otherwise.
     */
    public void bindAuthor() {
        if (!TextUtils.isEmpty(this.post.author.author)) {
            this.authorView.setVisibility(View.VISIBLE);
            this.authorView.setText(this.getString(R.string.view_post_full_by_author, this.post.author.author));
        } else {
            this.authorView.setVisibility(View.GONE);
        }
    }

    /**
     * The HTML path needs both a web view and non-empty content. Empty em pairs are stripped, the
     * style tag is prepended and JavaScript is enabled before loading, and the custom client sends
     * tapped links through the router. Otherwise the web views are hidden and the plain body text
     * is shown, or hidden when there is none.
     */
    public void bindContent() {
        if (this.webView != null && !TextUtils.isEmpty(this.post.content)) {
            String contentHtml = PostTextFormatter.getContentHtml(this.post);

            this.webView.setVisibility(View.VISIBLE);
            this.webContentContainer.setVisibility(View.VISIBLE);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDefaultTextEncodingName("utf-8");
            this.webView.loadHtml(this.buildStyleTag() + contentHtml.replace("<em></em>", ""));
            this.webView.setWebViewClient(new PostUrlWebViewClient());

            this.bodyView.setVisibility(View.GONE);
        } else {
            ViewUtils.hideAll(new View[]{this.webContentContainer, this.webView});
            ViewUtils.setTextOrHide(this.bodyView, PostTextFormatter.getBodyText(this.post));
        }
    }

    /**
     * The host activity must implement DiscussionHeaderView.Callback, or the cast throws a
     * ClassCastException.
     */
    public void bindDiscussionHeader() {
        // discussion layout is always shown
        this.discussionHeaderView.setVisibility(View.VISIBLE);
        this.discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        this.discussionHeaderView.setCallback((DiscussionHeaderView.Callback) this.getActivity());
        this.discussionHeaderView.bind(post, true);
    }


    /**
     * Shown only for a non-null, non-empty list; selections come back to onDocumentSelected.
     */
    public void bindDocuments() {
        if (this.post.documents != null && this.post.documents.size() != 0) {
            this.documentsView.setDocuments(this.post.documents);
            this.documentsView.setEventListener(this);
            this.documentsView.setVisibility(View.VISIBLE);
        } else {
            this.documentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Each banner is hidden when the formatter gives it no text.
     */
    public void bindBanners() {
        ViewUtils.setTextOrHide(this.streamBannerView, PostTextFormatter.getStreamBanner(this.getContext(), this.post));
        ViewUtils.setTextOrHide(this.liveStreamBadgeView, PostTextFormatter.getLiveStreamBadge(this.getContext(), this.post));
    }

    /**
     * Needs a sharable post and a positive point count; 0 points hides the banner even on a
     * sharable post.
     */
    public void bindSharePoints() {
        if (this.post.sharable && 0 < this.post.sharePoints) {
            this.pointsBannerView.setText(this.getContext().getString(R.string.post_share_points, this.post.sharePoints));
            this.pointsBannerView.setVisibility(View.VISIBLE);
        } else {
            this.pointsBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Always made visible here; bindSurvey may hide it again right after.
     */
    public void bindTitle() {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(PostTextFormatter.getTitle(this.getContext(), this.post));
    }

    /**
     * The poll view may be absent from the layout, in which case the title is left as bindTitle
     * set it.
     */
    public void bindSurvey() {
        if (this.quickPollView != null) {
            if (this.post.survey != null) {
                this.quickPollView.setVisibility(View.VISIBLE);
                this.quickPollView.bind(this.post);
                this.quickPollView.setListener(this);

                // Hide the post title if we're showing a survey.
                this.titleView.setVisibility(View.GONE);
            } else {
                this.quickPollView.setVisibility(View.GONE);
            }
        }
    }

    public void bindTagLine() {
        if (!TextUtils.isEmpty(this.post.tagLine)) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(this.post.tagLine);
        } else {
            this.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The leading comma lets the count follow the text placed before it. The plural form is chosen
     * from the count cast to int, while the shown number is formatted from the full long value; a
     * count of 0 hides the view.
     */
    public void bindViewCount() {
        if (0 < this.post.statistics.viewedCount) {
            this.viewCountView.setVisibility(View.VISIBLE);
            this.viewCountView.setText(", " + this.getContext().getResources().getQuantityString(R.plurals.post_views_count, (int) this.post.statistics.viewedCount, ObjectUtils.formatCount(this.post.statistics.viewedCount)));
        } else {
            this.viewCountView.setVisibility(View.GONE);
        }
    }


    /**
     * Ignores the argument and rebinds from the post field.
     */
    @Override
    public void onPostChanged(DsApiPost post) {
        this.bindAll();
    }


    /**
     * Protected, so a subclass can supply the post another way.
     */
    protected DsApiPost loadPost(String postId) {
        return PostRepository.getPost(postId);
    }

    /**
     * Only the orientation-change result of the fullscreen video request needs work, and it
     * resumes inline playback. For any other request, super is called whether or not the live
     * stream helper handled the result; the extra log line appears only when the helper exists and
     * declined it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ViewPostFullFragment", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        if (requestCode == 7319) {
            switch (resultCode) {
                case FullscreenVideoActivity.RESULT_VIDEO_ENDED:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_VIDEO_ENDED");
                    break;
                case FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
                    showInlineMedia();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: Activity.RESULT_CANCELED");
                    break;
                default:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
                    break;
            }
        } else if ((this.liveStreamHelper != null) && !this.liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d("ViewPostFullFragment", "onActivityResult: " + requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * A live-stream post opens its page. Otherwise, media that cannot play but has an image opens
     * the pinch-to-zoom viewer on that image's URL. Playable media is ignored here.
     */
    @Override
    public void onClick(View v) {
        if (this.post.isLiveStream) {
            this.openLiveStreamPage();
        } else if (!this.mediaState.isPlayable()) {
            if (this.mediaState.hasImage()) {
                PinchToZoomActivity.start(this.getHostActivity(), this.mediaState.image.url);
            }
        }
    }


    /**
     * Saved state takes precedence over the activity intent, so a playback flag captured in
     * onPause survives recreation instead of being reset from the launch extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BUNDLE_NATIVE_VIDEO_PLAYING")) {
                this.nativeVideoPlaying = savedInstanceState.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
            }
        } else {
            Bundle bundle = this.getActivity().getIntent().getExtras();
            if (bundle != null) {
                this.nativeVideoPlaying = bundle.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
                this.openLiveStream = getHostActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
            }
        }
    }

    /**
     * Returns null when the post cannot be loaded, before any view field is set. Every section
     * view must be found before bindAll runs, because the bind methods write to them directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View content = inflater.inflate(R.layout.fragment_view_post_full, container, false);
        this.setContentView(content);

        // disable swipe refresh
        this.swipeRefreshLayout.setEnabled(false);

        // The id comes from the arguments set in newInstance.
        String postId = this.getArgs().getString("com.garlevio.android.voicestorm.PostId");
        this.post = this.loadPost(postId);
        if (this.post == null) {
            // The post couldn't be loaded.
            return null;
        }
        // Hands the base feed machinery a one-item list holding this post.
        this.setPosts(Collections.singletonList(this.post));

        this.scrollView = (NestedScrollView) this.findView(R.id.scroll_view);
        this.webContentContainer = (ViewGroup) this.findView(R.id.post_web_content_container);
        // The web view is created inside the container rather than found in the layout.
        this.webView = AppLogoutHandler.createWebView(this.webContentContainer);
        this.bodyView = (TextView) this.findView(R.id.post_body);
        this.quickPollView = (QuickPollView) this.findView(R.id.post_quick_poll);
        this.titleView = (TextView) this.findView(R.id.post_title);
        this.subtitleView = (TextView) this.findView(R.id.post_subtitle);
        this.authorView = (TextView) this.findView(R.id.post_author);
        this.categoriesView = (TextView) this.findView(R.id.post_categories);
        this.viewCountView = (TextView) this.findView(R.id.post_view_count);

        this.pointsBannerView = (TextView) this.findView(R.id.post_points_banner);
        this.streamBannerView = (TextView) this.findView(R.id.post_stream_banner);
        this.liveStreamBadgeView = (TextView) this.findView(R.id.live_stream_badge);
        this.documentsView = (DocumentsView) this.findView(R.id.documents_view);
        this.discussionHeaderView = (DiscussionHeaderView) this.findView(R.id.post_discussion_header_view);
        this.translateView = (TranslateView) this.findView(R.id.post_translation_view);
        this.mediaView = (MediaView) this.findView(R.id.post_media_container);

        this.bindAll();

        ImageButton lockView = (ImageButton) this.findView(R.id.post_lock);
        // The lock icon shows only for posts that cannot be shared.
        lockView.setVisibility(this.post.sharable ? View.GONE : View.VISIBLE);

        TextView publishDateView = (TextView) this.findView(R.id.post_publish_date);
        // Social posts are dated by their start date, all others by their publish date.
        publishDateView.setText(DateFormatter.formatDate(this.getContext(), (this.post.isSocialPost ? this.post.startDate : this.post.publishDate).getTime()));


        this.mediaState = new PostVideoState();
        this.mediaState.mediaWidth = this.getHostActivity().getMediaWidth(this.mediaView, container);
        this.canPlayInline = PostVideos.HostedVideoResolver.isHostedVideoPost(this.post);

        // A first image is picked to fit the width available to the media view.
        this.mediaState.image = ImageUtils.getImageForWidth(this.post.images, this.mediaState.mediaWidth);
        // When video info is filled in, the image is re-picked for the video's own width.
        if (PostVideos.fillVideoInfo(this.post, this.mediaState.mediaWidth, this.mediaState)) {
            this.mediaState.image = ImageUtils.getImageForWidth(this.post.images, this.mediaState.media.width);
            if (this.canPlayInline) {
                this.mediaView.setEventLogger(new MediaEventLogger(this));
            }
            // Copies the video size onto the image so the placeholder matches the video; for
            // example, a 1280x720 video makes the image 1280x720. It is skipped when the video
            // width is 0.
            if (this.mediaState.image != null && this.mediaState.media.width > 0) {
                this.mediaState.image.width = this.mediaState.media.width;
                this.mediaState.image.height = this.mediaState.media.height;
            }
        } else if ((this.post.imageGallery != null) && (1 < this.post.imageGallery.size())) {
            this.mediaState.galleryImages = ApiResponses.galleryImages(this.post.imageGallery, this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels / 2);
            this.mediaState.image = null;
            this.mediaState.media = null;
        } else {
            this.mediaState.image = ImageUtils.getImageForWidth(this.post.images, this.mediaState.mediaWidth);
        }

        this.mediaView.bind(this.mediaState);
        this.mediaView.setOnClickListener(this);
        this.mediaView.setFullScreenListener(this);
        this.mediaView.setTouchListener(this);
        if (this.mediaState.hasVideo()) {
            // A video gets the explicit height stored in the media state, across the full parent
            // width.
            RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mediaState.mediaHeight);
            this.mediaView.setLayoutParams(mediaLayoutParams);
        }

        // Playback resumes only for inline-playable posts that were playing; landscape media goes
        // to the fullscreen activity instead.
        if (this.canPlayInline && this.nativeVideoPlaying) {
            if (this.isLandscapeMedia()) {
                // a landscape video that was playing resumes in the fullscreen video activity
                this.launchFullscreenVideo();
            } else {
                this.showInlineMedia();
            }
        }

        // The layout params are null when the banner view is absent.
        RelativeLayout.LayoutParams params = this.pointsBannerView != null ? (RelativeLayout.LayoutParams) this.pointsBannerView.getLayoutParams() : null;
        boolean showPoints = this.canShowPoints();
        // The banner layout treats a Video-type post the same as a post that actually carries a
        // video.
        boolean videoOnly = this.post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
        boolean hasVideo = this.mediaState.hasVideo();
        PostView.layoutPointsBanner(this.getContext(), this.pointsBannerView, params, showPoints, this.mediaState.hasMedia(), videoOnly || hasVideo);

        this.scrollView.performClick();
        // A back gesture over the scroll area acts as the activity's back press.
        this.scrollView.setOnTouchListener(new BackGestureTouchListener(getContext()) {

            @Override
            public boolean onBackGesture() {
                ViewPostFullFragment.this.getActivity().onBackPressed();
                return true;
            }
        });
        return this.getContentView();
    }

    /**
     * Releases the media view's player along with the view hierarchy; the null check covers the
     * early return in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.mediaView != null) {
            this.mediaView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Whether the video played is kept for the saved state first, as hiding pauses it.
        this.nativeVideoPlaying = this.mediaView != null && this.mediaView.isPlaying();
        this.setMediaDisplayHint(View.INVISIBLE);
    }

    /**
     * Swipe refresh is disabled in onCreateView, so any refresh indicator is turned off at once.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reverses the INVISIBLE hint sent in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.setMediaDisplayHint(View.VISIBLE);
    }

    /**
     * Saved only for inline-playable posts; for others, onCreate finds no key and leaves the flag
     * false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.canPlayInline) {
            outState.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", this.nativeVideoPlaying);
        }
    }

    /**
     * The reason is read back as an enum from its stored string, and a missing activity id reads
     * as 0 and is sent as "0".
     */
    @Override
    public void onStart() {
        super.onStart();

        if (this.post == null) {
            // The post couldn't be loaded, so there is no view of it to track.
            return;
        }
        // Track that the post was viewed
        UsageTracker.getInstance().startPostView(this.post,
                BaseFragment.readEnum(DsApiEnums.UserActivityReasonEnum.class, this.getArgs(), "com.garlevio.android.voicestorm.Reason"),
                String.valueOf(this.getArgs().getLong("com.garlevio.android.voicestorm.ActivityId")));
    }

    /**
     * The custom tab connection is dropped before super.onStop, and the tracked view is closed
     * only if onStart opened one.
     */
    @Override
    public void onStop() {
        Log.d("ViewPostFullFragment", "onStop: ");
        if (this.customTabHelper != null) {
            this.customTabHelper.disconnect(this.getContext());
            this.customTabHelper = null;
        }

        super.onStop();

        if (this.post == null) {
            return;
        }
        UsageTracker.getInstance().stopPostView(this.post);
    }


    /**
     * Attaching must wait until the view exists; the requested live stream is opened here, once
     * the views are set up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // we expect the activity to be a view post full activity.
        if (this.getHostActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) this.getHostActivity()).attachFragment(this);
        }

        if (this.openLiveStream) {
            this.getLiveStreamHelper().open(this.post);
        }
    }


    /**
     * Adds the gallery over the container and puts it on the back stack, so back returns to this
     * post.
     */
    @Override
    public void openPostDetail() {
        this.getFragmentManager().beginTransaction()
                .add(R.id.container, PostImageGalleryFragment.newInstance(this.post.postId), PostImageGalleryFragment.FRAGMENT_TAG)
                .addToBackStack(PostImageGalleryFragment.FRAGMENT_TAG)
                .commit();
    }

    /**
     * activityId is unboxed, so it must not be null; the reason is stored as a string and read
     * back as an enum elsewhere.
     */
    public static ViewPostFullFragment newInstance(String postId, Long activityId, String reason) {
        ViewPostFullFragment fragment = new ViewPostFullFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putLong("com.garlevio.android.voicestorm.ActivityId", activityId.longValue());
        args.putString("com.garlevio.android.voicestorm.Reason", reason);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Events are logged only while the fragment is active. Activity id 0 or below is sent as null,
     * for example 0 gives null and 42 gives "42".
     */
    @Override
    public void onMediaViewEvent(MediaEventLogger logger, DsApiEnums.MediaViewEventTypeEnum eventType) {
        if (this.isActive()) {
            DsApiEnums.UserActivityReasonEnum reasonEnum = BaseFragment.readEnum(DsApiEnums.UserActivityReasonEnum.class, this.getArgs(), "com.garlevio.android.voicestorm.Reason");
            Long activityId = this.getArgs().getLong("com.garlevio.android.voicestorm.ActivityId", 0);
            String activityIdText = activityId > 0 ? String.valueOf(activityId) : null;
            MediaEventLogger.logEvent(this.getHostActivity(), eventType, this.post.postId, reasonEnum, activityIdText);
        }
    }

    @Override
    public void onExitFullScreen(View view) {
    }

    @Override
    public void onDocumentsReady(DocumentsView view) {

    }


    /**
     * Documents not on the device are opened through the router; documents already stored locally
     * are previewed.
     */
    @Override
    public void onDocumentSelected(DocumentsView view, DsApiDocumentInfo document) {
        if (!DocumentsView.isAvailableLocally(this.getContext(), document)) {
            DocumentFragmentRouter.of(this.getFragmentManager()).openDocument(document);
        } else {
            DocumentFragmentRouter.of(this.getFragmentManager()).previewDocument(document);
        }
    }


    /**
     * Delegates to MediaView with the post id and returns whether the touch was consumed.
     */
    @Override
    public boolean onMediaViewTouched(View view) {
        return MediaView.handleTouch(this.getActivity(), this.mediaView, view, this.post.postId);
    }

    /**
     * Returning true stops the WebView from loading the link itself; returning false lets it load
     * inside the post.
     */
    private class PostUrlWebViewClient extends WebViewClient {
        private WebLinkRouter urlRouter = new WebLinkRouter();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // With no URL the WebView is left to handle the request.
            if (request.getUrl() == null) {
                return false;
            }

            String appUrl = request.getUrl().toString();
            // Links the router can map open an in-app screen, carrying the reason and activity id
            // from the host intent (-1 when the id is missing).
            if (this.urlRouter.canRoute(appUrl)) {
                Intent intent = getHostActivity().getIntent();
                BundleBuilder extras = this.urlRouter.getBuilder();
                extras.put("com.garlevio.android.voicestorm.Reason", intent.getStringExtra("com.garlevio.android.voicestorm.Reason"));
                extras.put("com.garlevio.android.voicestorm.ActivityId", intent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
                ActivityLauncher.launch(view.getContext(), this.urlRouter.getDestination(), this.urlRouter.getBuilder().build());
                return true;
            } else if (ExternalLinkUtils.shouldOpenExternally(appUrl)) {
                Intent intent = ExternalLinkUtils.createViewIntent(getContext(), appUrl);
                startActivity(intent);
                return true;
            }

            // Any other link opens in a custom tab; if the helper cannot connect, false lets the
            // WebView load it in place.
            CustomTabHelper helper = createCustomTabHelper(getContext());
            if (helper != null) {
                CustomTabsIntent customTabsIntent = helper.newIntentBuilder()
                        .setToolbarColor(VoiceStormApp.getThemeColor())
                        .setCloseButtonIcon(DrawableUtils.getBitmap(getContext(), R.drawable.ic_arrow_back))
                        .build();
                helper.launchUrl(getContext(), customTabsIntent, appUrl);

                return true;
            }

            return false;
        }
    }


    /**
     * Each call makes a new helper and stores it only when it connects. A failed connection clears
     * the field and returns null.
     */
    private CustomTabHelper createCustomTabHelper(Context context) {
        CustomTabHelper helper = new CustomTabHelper(null);
        if (helper.connect(context)) {
            Log.d("ViewPostFullFragment", "createCustomTabHelper: context: " + context);
            this.customTabHelper = helper;
        } else {
            this.customTabHelper = null;
        }

        return this.customTabHelper;
    }

    /**
     * Always true, so layoutPointsBanner is always told points can be shown.
     */
    private boolean canShowPoints() {
        return true;
    }

}
