/*
 * Refreshes a video view's debug overlay on the main thread. It does nothing without a stream, and
 * it creates the GL view for a subscribing stream that lacks one. It then adds, updates or removes
 * a white-on-translucent text view according to debugViewEnabled.
 */
package com.veldano.streaming.view;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

class DebugInfoUpdater implements Runnable {

  final StatsTimerTask task;

  DebugInfoUpdater(StatsTimerTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task.owner.stream == null) {
      return;
    }

    if (task.owner.stream.getStreamMode() == R5Stream.StreamMode.Susbscribe && task.owner.glView == null) {
      task.owner.setupGlView();
    }

    if (task.owner.debugViewEnabled) {
      String debugInfo;
      try {
        debugInfo = task.owner.stream.getDebugInfo();
      }
      catch (Exception e) {
        Log.e("R5VideoView", "Failed to get debug info");
        e.printStackTrace();
        // A failed query shows empty text instead of ending the refresh.
        debugInfo = "";
      }

      if (task.owner.debugTextView == null) {
        task.owner.debugTextView = new TextView(task.view.getContext());
        task.owner.debugTextView.setTextColor(Color.WHITE);
        task.owner.debugTextView.setBackgroundColor(Color.argb(70, 0, 0, 0));
        // Added at full size and brought to the front, so it sits above the video views.
        task.owner.addView(task.owner.debugTextView, -1);
        task.owner.bringChildToFront(task.owner.debugTextView);
      }

      task.owner.debugTextView.setText(debugInfo);
    }
    else if (task.owner.debugTextView != null) {
      task.owner.removeView(task.owner.debugTextView);
      task.owner.debugTextView = null;
    }
  }
}
