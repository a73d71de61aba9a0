// Stand-in for the streaming library's R5Stream (the library is not served): one stream over a
// connection to the media server. The real one publishes or subscribes, decodes and draws what it
// receives; that needs the media server, the camera and the library's native renderer, none of which
// is here. The library's licence check stays in force: it accepts no key, so this stream never
// connects, is never ready or playing, and has no stream mode and no video source; play tells its
// connection listener so. What it holds (the configuration, the view, the log level) is kept as given.
package com.veldano.streaming;

import android.util.Log;
import android.view.SurfaceView;

import com.veldano.streaming.source.R5VideoSource;

import java.util.Locale;

public class R5Stream {

    /** How a stream uses its connection (the app's code spells the subscribing mode this way). */
    public enum StreamMode {
        Susbscribe
    }

    /** Hears what becomes of the stream's connection, on the thread that plays the stream. */
    public interface ConnectionListener {
        void onConnectionFailed(String reason);
    }

    public static final int LOG_LEVEL_INFO = Log.INFO;

    private final R5Connection connection;
    private int logLevel = Log.WARN;
    private SurfaceView view;
    private ConnectionListener connectionListener;

    public R5Stream(R5Connection connection) {
        this.connection = connection;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /** Subscribes to the stream the configuration names: opens the connection and plays what comes. */
    public void play() {
        if (!connection.open() && connectionListener != null) {
            connectionListener.onConnectionFailed("licence refused");
        }
    }

    /** Null until the stream publishes or subscribes, which it never does here. */
    public StreamMode getStreamMode() {
        return null;
    }

    /** Where the stream, its connection and its state stand, one line each. */
    public String getDebugInfo() {
        com.veldano.streaming.config.R5Configuration c = connection.configuration;
        return c.getProtocol().name().toLowerCase(Locale.US) + "://" + c.getHost() + ":" + c.getPort() + "/"
                + c.getContextName() + "/" + c.getStreamName() + "\n"
                + "buffer: " + c.getBufferTime() + " s\n"
                + "state: " + (getNetworkIsReady() ? "connected" : "not connected");
    }

    /** The surface that a publisher's preview or a subscriber's picture would be drawn on. */
    public void setView(SurfaceView view) {
        this.view = view;
        if (logLevel <= Log.INFO) {
            Log.i("R5Stream", "view " + (view != null ? "attached" : "detached"));
        }
    }

    // The native renderer's entry points: nothing is drawn here.
    public void on_surface_created() {
    }

    public void on_surface_changed(int width, int height) {
    }

    public void on_draw_frame() {
    }

    /** True once the media server delivers; never, since no session is opened. */
    public boolean getNetworkIsReady() {
        return false;
    }

    /** The camera a publisher sends from; none is attached here. */
    public R5VideoSource getVideoSource() {
        return null;
    }

    /** 0 fills the view (cropping), 1 fits inside it, 2 stretches. */
    public int getScaleMode() {
        return 0;
    }
}
