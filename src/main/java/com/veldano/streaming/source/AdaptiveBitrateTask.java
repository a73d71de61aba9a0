/*
 * Runnable that, each time it runs, asks its controller to adjust the bitrate once.
 */
package com.veldano.streaming.source;

class AdaptiveBitrateTask implements Runnable {

  final R5AdaptiveBitrateController controller;

  AdaptiveBitrateTask(R5AdaptiveBitrateController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    controller.adjustBitrate();
  }
}
