package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.FullScreenEvents;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.appstore.webconnect.R;

/**
 * A post's web page, loaded from its URL or, without one, from its HTML. When the page shows a
 * video full screen, the FullScreenEvents listener places it.
 */
public class WebPostFragment extends Fragment {

    private static final String ARG_URL = "com.garlevio.android.voicestorm.PostUrl";
    private static final String ARG_HTML = "com.garlevio.android.voicestorm.HtmlContent";

    private FullScreenEvents.Listener fullScreenListener;
    private CustomWebView webView;

    public static WebPostFragment newInstance(String url, String html) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_HTML, html);
        WebPostFragment fragment = new WebPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFullScreenListener(FullScreenEvents.Listener listener) {
        fullScreenListener = listener;
        if (webView != null) {
            webView.setWebChromeClient(new FullScreenEvents(listener));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CustomWebView(requireContext());
        webView.setId(R.id.post_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (fullScreenListener != null) {
            webView.setWebChromeClient(new FullScreenEvents(fullScreenListener));
        }
        String url = requireArguments().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadHtml(requireArguments().getString(ARG_HTML, ""));
        }
        return webView;
    }
}
