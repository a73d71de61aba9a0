// Stand-in for the streaming library's R5Camera2 (the library is not served): the camera2 device a
// publisher sends from, with its preview session. Opening and running a camera is not rebuilt; the
// fields that the library's capture-session callback fills stay null until a camera is opened.
package com.veldano.streaming.source;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

public class R5Camera2 {

    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    CaptureRequest previewRequest;
    CaptureRequest.Builder previewRequestBuilder;
}
