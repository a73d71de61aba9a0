/*
 * Passes GLSurfaceView renderer callbacks on to the attached stream, and clears the screen for a
 * few frames while no stream is ready.
 */
package com.veldano.streaming.view;

import android.opengl.GLSurfaceView;

import com.veldano.streaming.R5Stream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RendererWrapper implements GLSurfaceView.Renderer {

  protected R5Stream stream = null;
  protected int width, height;
  /**
   * Starts at 5, so the first ready frame re-sends the surface size instead of drawing. While not
   * ready, up to 5 frames are cleared, after which nothing is drawn.
   */
  private int blankFrameCount = 5;
  public boolean debugView = false;

  public RendererWrapper() {
  }

  public void attachStream(R5Stream streamToAttach) {
    stream = streamToAttach;
    if (stream != null) {
      // Replays surface creation and the last known size, which is 0 by 0 before the first
      // onSurfaceChanged. This lets a stream attached to an existing surface still set itself up.
      stream.on_surface_created();
      stream.on_surface_changed(width, height);
    }
  }

  @Override
  public void onDrawFrame(GL10 gl10) {
    if (stream != null && stream.getNetworkIsReady()) {
      // After any cleared frame, the first ready frame only re-sends the size, and drawing resumes
      // on the next call.
      if (blankFrameCount > 0) {
        stream.on_surface_changed(width, height);
        blankFrameCount = 0;
        return;
      }

      stream.on_draw_frame();
      blankFrameCount = 0;
    }
    else if (blankFrameCount < 5) {
      gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      blankFrameCount += 1;
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl10, int w, int h) {
    width = w;
    height = h;
    if (stream != null) {
      stream.on_surface_changed(width, height);
    }

    gl10.glViewport(0, 0, width, height);
  }

  @Override
  public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
    if (stream != null) {
      stream.on_surface_created();
    }
  }
}
