/*
 * Adds loading an HTML string as a page to the platform web view.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that also shows a page given as HTML text.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the HTML page (UTF-8 text). */
    public void loadHtml(String html) {
        // With no base URL, relative links in the HTML have nothing to resolve against; the text
        // is read as UTF-8.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
