/*
 * Builds a post's media from a PostVideoState and plays its video. bind drops any playing video,
 * adds a gallery strip or a single image, and adds a centred Play button when the state has video.
 * The button calls playMedia for a playable file, which creates a VideoView once and reuses it, or
 * showPlayer for HTML, which creates a JavaScript-enabled CustomWebView once. Starting, stopping,
 * pausing and finishing each log an event and toggle the Play button and image through
 * showControls. Gallery taps go to the touch listener, and handleTouch opens the tapped image full
 * size.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.FullScreenEvents;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.MediaTouchHandler;
import com.garlevio.android.voicestorm.viewpost.PostVideoState;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

/**
 * A post's media: its image or a strip of its gallery images, and for a video a Play button that
 * plays it here (a video file) or shows the provider's player (embedded HTML). The event logger
 * hears what the user does with a playing video.
 */
public class MediaView extends FrameLayout {

    /**
     * The state last bound; the Play button reads it when tapped, not when bound.
     */
    private PostVideoState state;
    private ImageView imageView;
    private Button playButton;
    private VideoView videoView;
    private CustomWebView playerView;
    private MediaEventLogger eventLogger;
    private FullScreenEvents.Listener fullScreenListener;
    private MediaTouchHandler.MediaTouchListener touchListener;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(PostVideoState state) {
        // Releasing first logs PlaybackStopped for a playing video and removes its view. Nulling
        // imageView and playerView afterwards makes later plays and showControls create or touch
        // new views rather than detached ones.
        release();
        removeAllViews();
        imageView = null;
        playerView = null;
        this.state = state;
        // A non-empty gallery takes precedence over the single image. imageView stays null for a
        // gallery, so the gallery is not hidden during playback; with neither a gallery nor an
        // image, only the Play button (if any) is added.
        if (state.galleryImages != null && !state.galleryImages.isEmpty()) {
            addGallery(state);
        } else if (state.image != null) {
            imageView = addImage(this, state.image, LayoutParams.MATCH_PARENT);
        }
        // Reset before the video check so a post without video leaves no old button for
        // showControls to toggle.
        playButton = null;
        if (state.hasVideo()) {
            playButton = new Button(getContext());
            playButton.setId(R.id.media_play_button);
            playButton.setText(R.string.media_play);
            playButton.setOnClickListener(v -> {
                if (this.state.isPlayable()) {
                    playMedia(this.state.media);
                } else {
                    showPlayer(this.state.html);
                }
            });
            addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Visibility follows hasMedia, not what was added above.
        setVisibility(state.hasMedia() ? VISIBLE : GONE);
    }

    private void addGallery(PostVideoState state) {
        HorizontalScrollView scroller = new HorizontalScrollView(getContext());
        LinearLayout strip = new LinearLayout(getContext());
        scroller.addView(strip);
        for (DsApiImageInfo image : state.galleryImages) {
            // A gallery image with a positive width uses it as its layout width in pixels;
            // otherwise it wraps its content.
            ImageView view = addImage(strip, image, image.width > 0 ? image.width : LayoutParams.WRAP_CONTENT);
            // The tag lets handleTouch recognise a gallery image and find its URL.
            view.setTag(image);
            view.setOnClickListener(v -> {
                if (touchListener != null) {
                    touchListener.onMediaViewTouched(v);
                }
            });
        }
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageView addImage(android.view.ViewGroup parent, DsApiImageInfo image, int width) {
        ImageView view = new ImageView(getContext());
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        parent.addView(view, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(image.url).into(view);
        return view;
    }

    /** Plays the video file here, with its cookies. */
    public void playMedia(DsApiPostMedia media) {
        // The VideoView is created on the first play and reused on later plays until release
        // removes it.
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setOnCompletionListener(player -> {
                log(DsApiEnums.MediaViewEventTypeEnum.PlaybackEnded);
                showControls(true);
            });
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // The media's cookies go with the request as headers built by
        // FullscreenVideoActivity.cookieHeaders.
        videoView.setVideoURI(Uri.parse(media.url), FullscreenVideoActivity.cookieHeaders(media.cookies));
        videoView.start();
        showControls(false);
        log(DsApiEnums.MediaViewEventTypeEnum.PlaybackStarted);
    }

    /** The provider's player (HTML), which may ask to go full screen. */
    private void showPlayer(String html) {
        // The full-screen client is attached only when the web view is created, so a listener set
        // after the first showPlayer since bind does not reach this web view.
        if (playerView == null) {
            playerView = new CustomWebView(getContext());
            playerView.getSettings().setJavaScriptEnabled(true);
            if (fullScreenListener != null) {
                playerView.setWebChromeClient(new FullScreenEvents(fullScreenListener));
            }
            addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        playerView.loadHtml(html);
        showControls(false);
        log(DsApiEnums.MediaViewEventTypeEnum.PlaybackStarted);
    }

    /**
     * The single image is made INVISIBLE rather than GONE, so it keeps its space in the frame
     * while the video plays over it.
     */
    private void showControls(boolean show) {
        if (playButton != null) {
            playButton.setVisibility(show ? VISIBLE : GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public boolean isPlaying() {
        // False before any play and after release.
        return videoView != null && videoView.isPlaying();
    }

    /** Stops and drops the player. */
    public void release() {
        if (videoView != null) {
            // Only a video still playing logs PlaybackStopped, so a finished or paused one is not
            // logged again.
            if (videoView.isPlaying()) {
                log(DsApiEnums.MediaViewEventTypeEnum.PlaybackStopped);
            }
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
            showControls(true);
        }
    }

    /** A hidden media view (the screen paused) pauses its video. */
    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        // Any hint other than VISIBLE pauses a playing video; one already paused or finished is
        // left as it is.
        if (hint != VISIBLE && isPlaying()) {
            videoView.pause();
            log(DsApiEnums.MediaViewEventTypeEnum.PlaybackPaused);
            showControls(true);
        }
    }

    private void log(DsApiEnums.MediaViewEventTypeEnum eventType) {
        if (eventLogger != null) {
            eventLogger.onEvent(eventType);
        }
    }

    public void setEventLogger(MediaEventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    public void setFullScreenListener(FullScreenEvents.Listener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /** Hears taps on the gallery images. */
    public void setTouchListener(MediaTouchHandler.MediaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** A tapped gallery image opens full size; true when the touched view was one. */
    public static boolean handleTouch(Activity activity, MediaView mediaView, View touched, String postId) {
        // Only a tagged gallery image of a view that has a gallery opens; any other view returns
        // false, so the caller can handle the touch itself.
        if (touched.getTag() instanceof DsApiImageInfo && mediaView.state != null && mediaView.state.galleryImages != null) {
            PinchToZoomActivity.start(activity, ((DsApiImageInfo) touched.getTag()).url);
            return true;
        }
        return false;
    }
}
