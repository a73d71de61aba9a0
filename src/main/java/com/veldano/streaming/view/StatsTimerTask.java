/*
 * Timer task that on each tick posts a DebugInfoUpdater to the main looper, so the view's children
 * are only changed on the UI thread. startStatsTimer passes one view as both owner and view.
 */
package com.veldano.streaming.view;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class StatsTimerTask extends TimerTask {

  final R5VideoView view, owner;

  StatsTimerTask(R5VideoView owner, R5VideoView view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void run() {
    new Handler(Looper.getMainLooper()).post(new DebugInfoUpdater(this));
  }

}
