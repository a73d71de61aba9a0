/*
 * Sizes the stream's surface to keep the video's aspect ratio within the space the parent offers.
 * The aspect comes from the preview sizes when they are set, otherwise from the stream's video
 * source. Scale mode 0 fills the area and mode 1 fits inside it. Any other mode, or no known
 * aspect, falls back to SurfaceView's default measuring.
 */
package com.veldano.streaming.view;

import android.content.Context;
import android.view.SurfaceView;

import com.veldano.streaming.source.R5VideoSource;

class StreamSurfaceView extends SurfaceView {

  final R5VideoView owner, view;
  private final R5VideoView container;

  StreamSurfaceView(R5VideoView owner, Context context, R5VideoView container) {
    super(context);
    this.owner = owner;
    this.view = container;
    this.container = container;
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    int w = resolveSize(getSuggestedMinimumWidth(), widthSpec);
    int h = resolveSize(getSuggestedMinimumHeight(), heightSpec);

    if (owner.streamlessSet || container.stream != null) {
      R5VideoSource videoSource = null;
      // The stream's scale mode overwrites the owner's only when no preview sizes were given.
      if (!owner.streamlessSet) {
        videoSource = container.stream.getVideoSource();
        owner.scale = container.stream.getScaleMode();
      }

      if (owner.scale < 2 && (owner.streamlessSet || videoSource != null)) {
        float videoAspect, areaAspect;
        if (videoSource != null) {
          if (videoSource.getOrientation() % 180 == 0) {
            videoAspect = videoSource.getDisplayAspect();
          }
          else {
            // At 90 or 270 degrees the frame is shown sideways, so a 16/9 aspect becomes 9/16.
            videoAspect = 1 / videoSource.getDisplayAspect();
          }
        }
        else {
          // Preview sizes give the aspect directly; for example, 1280 by 720 gives about 1.78.
          videoAspect = (float) owner.width / owner.height;
        }

        areaAspect = 1f * w / h;
        // Example: videoAspect = 16/9 in a 1000x1000 area (areaAspect = 1). Mode 0 gives 1777x1000,
        // spilling past the width. Mode 1 gives 1000x562, fitting inside.
        if ((owner.scale == 0 && areaAspect > videoAspect) || (owner.scale == 1 && areaAspect < videoAspect)) {
          setMeasuredDimension(w, (int) (w / videoAspect));
        }
        else {
          setMeasuredDimension((int) (h * videoAspect), h);
        }

        return;
      }
    }

    // Reached for scale modes 2 and above, or when neither preview sizes nor a video source are
    // available.
    super.onMeasure(widthSpec, heightSpec);
  }
}
