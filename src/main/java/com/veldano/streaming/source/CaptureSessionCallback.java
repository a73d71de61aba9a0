package com.veldano.streaming.source;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;

/**
 * Starts the repeating preview request once the capture session is configured.
 */
class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

  final R5Camera2 camera;

  CaptureSessionCallback(R5Camera2 camera) {
    this.camera = camera;
  }

  @Override
  public void onConfigured(CameraCaptureSession session) {
    // The camera is already closed
    if (null == camera.cameraDevice) {
      return;
    }

    // When the session is ready, we start displaying the preview.
    camera.captureSession = session;
    try {
      camera.previewRequest = camera.previewRequestBuilder.build();
      camera.captureSession.setRepeatingRequest(camera.previewRequest, null, null);
    }
    catch (Exception e) {
      // Ignore this exception
    }
  }

  @Override
  public void onConfigureFailed(CameraCaptureSession session) {
    Log.d("Camera", "Failed to create capture session");
  }
}
