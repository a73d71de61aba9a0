/*
 * Passes a WebView's full-screen requests to a Listener. It tracks the one view shown full screen
 * and the callback the page gave for it, so onHideCustomView can hand the view back to the
 * listener and tell the page it is gone.
 */
package com.garlevio.android.voicestorm;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * A web page's requests to show its content (a video) full screen, handed to a Listener: set it as
 * the web view's WebChromeClient.
 */
public class FullScreenEvents extends WebChromeClient {

    public interface Listener {
        /** The page asks to show view full screen; true when the listener shows it. */
        boolean onEnterFullScreen(View view);

        /** The page left full screen: view is to be taken away. */
        void onExitFullScreen(View view);
    }

    private final Listener listener;
    private View fullScreenView;
    private CustomViewCallback callback;

    public FullScreenEvents(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is shown, or a request the listener refuses, is answered
        // at once with onCustomViewHidden, so the page does not stay in full-screen state.
        if (fullScreenView != null || !listener.onEnterFullScreen(view)) {
            callback.onCustomViewHidden();
            return;
        }
        fullScreenView = view;
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        // Ignored when nothing is shown. Otherwise the listener removes the view before the page
        // hears it is hidden, and both fields are cleared so the next request is accepted.
        if (fullScreenView != null) {
            listener.onExitFullScreen(fullScreenView);
            callback.onCustomViewHidden();
            fullScreenView = null;
            callback = null;
        }
    }
}
