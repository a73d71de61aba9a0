/*
 * Checks R5VideoView against streams built the way the app builds them. One test attaches an RTSP
 * stream, shows its debug view and expects a text overlay above the video surface whose first line
 * is the stream's address, then hides it again. The other sizes the preview surface for a 16:9
 * source in two scale modes. Changes to the children are waited for with waitFor rather than
 * asserted at once, and the stream is always detached before the test ends.
 */
package com.veldano.streaming.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.garlevio.android.voicestorm.livestream.LiveStreamConfigurator;
import com.garlevio.testing.ServerTest;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;

import org.junit.Test;

public class R5VideoViewTest extends ServerTest {

    @Test
    public void attachedStreamShowsItsDebugInfoOverTheVideo() throws Exception {
        R5Configuration configuration = new R5Configuration(R5StreamProtocol.RTSP, "media.example", 8555, "live");
        configuration.setStreamName("post-p10");
        R5VideoView view = new R5VideoView(context);
        view.attachStream(LiveStreamConfigurator.createStream(configuration));
        view.showDebugView(true);
        try {
            // Two children are expected: the video surface first, then the debug text laid over
            // it.
            waitFor(() -> view.getChildCount() == 2);
            assertTrue(view.getChildAt(0) instanceof SurfaceView);
            String info = ((TextView) view.getChildAt(1)).getText().toString();
            // The first line is the lower-cased protocol, host, port, context and stream name
            // joined as a URL. The whole text is the failure message, so a mismatch shows
            // everything the view printed.
            assertTrue(info, info.startsWith("rtsp://media.example:8555/live/post-p10\n"));

            view.showDebugView(false);
            waitFor(() -> view.getChildCount() == 1);
        } finally {
            // Detaching in finally means a failed assertion still leaves the view with no stream
            // attached.
            view.attachStream(null);
        }
    }

    @Test
    public void previewSurfaceFillsOrFitsKeepingItsAspect() {
        R5VideoView view = new R5VideoView(context);
        int exactly1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);

        // In mode 0 the surface fills: the 1000 px height holds and the width becomes 1000 * 16 /
        // 9 = 1777.7, cut to 1777, which is wider than the 1000 px it was offered.
        SurfaceView fill = view.getPreviewSurface(16, 9, 0);
        fill.measure(exactly1000, exactly1000);
        assertEquals(1777, fill.getMeasuredWidth());
        assertEquals(1000, fill.getMeasuredHeight());

        // In mode 1 the surface fits: the width stays 1000 and the height is 1000 * 9 / 16 =
        // 562.5, cut to 562.
        SurfaceView fit = view.getPreviewSurface(16, 9, 1);
        fit.measure(exactly1000, exactly1000);
        assertEquals(1000, fit.getMeasuredWidth());
        assertEquals(562, fit.getMeasuredHeight());
    }
}
