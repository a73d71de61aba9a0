package com.garlevio.android.voicestorm.viewpost;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a post's video over the whole screen. Ends with RESULT_VIDEO_ENDED when the video has
 * played, or with RESULT_ORIENTATION_CHANGE when the device is turned upright while
 * BUNDLE_ENABLE_FULLSCREEN_EXIT (default true) allows leaving that way.
 */
public class FullscreenVideoActivity extends AppCompatActivity {

    public static final int RESULT_VIDEO_ENDED = 1;
    public static final int RESULT_ORIENTATION_CHANGE = 2;

    VideoView videoView;

    /** The extras that name the video to play: its URL, type and the cookies it is served with. */
    public static Bundle createExtras(DsApiPostMedia media) {
        Bundle extras = new Bundle();
        extras.putString("com.garlevio.android.voicestorm.VideoUrl", media.url);
        extras.putString("com.garlevio.android.voicestorm.VideoMime", media.mimeType);
        extras.putSerializable("com.garlevio.android.voicestorm.VideoCookies", media.cookies);
        return extras;
    }

    /** The request headers that send the video's cookies (none when it has none). */
    public static Map<String, String> cookieHeaders(Map<String, String> cookies) {
        Map<String, String> headers = new HashMap<>();
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
            headers.put("Cookie", cookie.toString());
        }
        return headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        videoView.setBackgroundColor(Color.BLACK);
        setContentView(videoView);

        Map<String, String> headers = cookieHeaders(
                (Map<String, String>) getIntent().getSerializableExtra("com.garlevio.android.voicestorm.VideoCookies"));
        videoView.setOnCompletionListener(player -> {
            setResult(RESULT_VIDEO_ENDED);
            finish();
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("com.garlevio.android.voicestorm.VideoUrl")), headers);
        videoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && getIntent().getBooleanExtra("BUNDLE_ENABLE_FULLSCREEN_EXIT", true)) {
            setResult(RESULT_ORIENTATION_CHANGE);
            finish();
        }
    }
}
