/*
 * Shows a stream inside a frame layout. A SurfaceView is handed to the stream, and for subscribing
 * streams a GLSurfaceView is added whose renderer forwards drawing to the stream. Attaching a
 * stream creates these views as needed and starts a timer. Every 250 ms the timer posts a
 * debug-info refresh to the main thread, and attaching null stops it. The two z-order flags are
 * kept mutually exclusive and are applied to whichever views exist.
 */
package com.veldano.streaming.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

import java.util.Timer;

public class R5VideoView extends FrameLayout {

  /**
   * Set by getPreviewSurface when both sizes are nonzero and cleared by attachStream. While it is
   * set, StreamSurfaceView sizes itself from width, height and scale instead of from the stream.
   */
  protected boolean streamlessSet;
  protected int width, height, scale;
  R5Stream stream;
  TextView debugTextView;
  GLSurfaceView glView;

  private final static String TAG = "R5VideoView";
  private SurfaceView surfaceView;
  private boolean zOrderMediaOverlay = false;
  private boolean zOrderOnTop = false;
  private RendererWrapper renderer;
  boolean debugViewEnabled = false;
  private Timer statsTimer;

  public R5VideoView(Context context) {
    super(context);
  }

  public R5VideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Creates the GL view without a renderer. A later subscribing attachStream finds this view,
   * skips onResume because no renderer exists yet, and then sets one.
   */
  public R5VideoView(Context context, R5Stream.StreamMode mode) {
    super(context);
    setupGlView();
  }

  public R5VideoView(Context context, R5Stream streamToAttach) {
    super(context);
    attachStream(streamToAttach);
  }

  private void createSurfaceView() {
    // This view is passed as both owner and container, so StreamSurfaceView reads the same fields
    // through either reference.
    surfaceView = new StreamSurfaceView(this, getContext(), this);
    surfaceView.setZOrderOnTop(zOrderOnTop);
    surfaceView.setZOrderMediaOverlay(zOrderMediaOverlay);
    addView(surfaceView, -1);
  }

  /**
   * The first call creates an OpenGL ES 2 view with 8-bit RGBA and no depth or stencil buffer.
   * Later calls only resume it, once its renderer is set, since GLSurfaceView has no GL thread to
   * resume before. The renderer is set once, since GLSurfaceView accepts setRenderer only once.
   */
  final void setupGlView() {
    if (glView == null) {
      glView = new GLSurfaceView(getContext());
      glView.setEGLContextClientVersion(2);
      glView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
      glView.setZOrderOnTop(zOrderOnTop);
      glView.setZOrderMediaOverlay(zOrderMediaOverlay);
      addView(glView, -1);
    }
    else if (renderer != null) {
      glView.onResume();
    }

    if (stream != null) {
      if (renderer == null) {
        renderer = new RendererWrapper();
        glView.setRenderer(renderer);
      }

      renderer.attachStream(stream);
    }
  }

  /**
   * On-top takes precedence over media overlay. Each branch sets the unwanted flag false before
   * setting the wanted one.
   */
  private void applyZOrder() {
    if (surfaceView != null) {
      if (zOrderOnTop) {
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.setZOrderOnTop(true);
      }
      else if (zOrderMediaOverlay) {
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(true);
      }
      else {
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.setZOrderOnTop(false);
      }
    }

    if (glView != null) {
      if (zOrderOnTop) {
        glView.setZOrderMediaOverlay(false);
        glView.setZOrderOnTop(true);
      }
      else if (zOrderMediaOverlay) {
        glView.setZOrderOnTop(false);
        glView.setZOrderMediaOverlay(true);
      }
      else {
        glView.setZOrderMediaOverlay(false);
        glView.setZOrderOnTop(false);
      }
    }
  }

  private void startStatsTimer() {
    // Cancelling first keeps a single timer running across repeated attaches. Dropping the debug
    // text lets the next tick rebuild it.
    if (statsTimer != null) {
      statsTimer.cancel();
    }

    if (debugTextView != null) {
      removeView(debugTextView);
      debugTextView = null;
    }

    statsTimer = new Timer();
    // The first tick comes after 250 ms and the rest follow every 250 ms, all on the timer's own
    // thread.
    statsTimer.scheduleAtFixedRate(new StatsTimerTask(this, this), 250, 250);
  }

  public void attachStream(R5Stream stream) {
    streamlessSet = false;
    this.stream = stream;
    // The renderer gets the new stream even when it is null, so GL callbacks stop reaching the old
    // one.
    if (renderer != null) {
      renderer.attachStream(stream);
    }

    if (this.stream != null) {
      if (surfaceView == null) {
        createSurfaceView();
      }

      this.stream.setView(surfaceView);

      if (stream.getStreamMode() == R5Stream.StreamMode.Susbscribe) {
        setupGlView();
      }

      startStatsTimer();
    }
    else {
      // Detaching stops the debug refresh, but the views already added stay in place.
      if (statsTimer != null) {
        statsTimer.cancel();
      }

      statsTimer = null;
    }
  }

  public SurfaceView getPreviewSurface() {
    return getPreviewSurface(0, 0, 0);
  }

  public SurfaceView getPreviewSurface(int width, int height) {
    return getPreviewSurface(width, height, 0);
  }

  public SurfaceView getPreviewSurface(int width, int height, int scaleMode) {
    this.width = width;
    this.height = height;
    this.scale = scaleMode;
    if (this.width != 0 && this.height != 0) {
      streamlessSet = true;
    }

    if (surfaceView == null) {
      createSurfaceView();
    }

    return surfaceView;
  }

  public boolean getZOrderMediaOverlay() {
    return zOrderMediaOverlay;
  }

  public boolean getZOrderOnTop() {
    return zOrderOnTop;
  }

  public void setStreamRotation(float degrees) {
    // A surface view must already exist, from attaching a non-null stream or from
    // getPreviewSurface. The angle is truncated, so 90.7 becomes 90.
    surfaceView.setRotation((int) degrees);
  }

  public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    zOrderMediaOverlay = isMediaOverlay;
    if (zOrderMediaOverlay) {
      zOrderOnTop = false;
    }

    applyZOrder();
  }

  public void setZOrderOnTop(boolean isOnTop) {
    zOrderOnTop = isOnTop;
    if (zOrderOnTop) {
      zOrderMediaOverlay = false;
    }
    applyZOrder();
  }

  public void showDebugView(boolean showView) {
    // Read on the timer's next tick, so the change shows only while a stream is attached.
    debugViewEnabled = showView;
  }

}
