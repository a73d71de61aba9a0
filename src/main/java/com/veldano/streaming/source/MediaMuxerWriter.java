package com.veldano.streaming.source;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes encoded audio and video samples to an MP4 file through MediaMuxer. Samples are queued by
 * the caller and written on this object's own thread in run().
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MediaMuxerWriter extends MuxerBase implements Runnable {

  private final static String TAG = "R5 Video Muxer/Writer";

  private MediaMuxer muxer;
  private int audioTrack, videoTrack;
  private Thread thread;
  private AtomicBoolean running;
  private List pendingSamples;
  private boolean muxerReady;

  MediaMuxerWriter(Context ctx, String filename) {
    super(ctx, filename);
    configure(true, true);
  }

  MediaMuxerWriter(Context ctx, String filename, boolean audio, boolean video) {
    super(ctx, filename);
    configure(audio, video);
  }

  private void configure(boolean audio, boolean video) {
    running = new AtomicBoolean(false);
    try {
      muxer = new MediaMuxer(getFilePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    // -1: track expected but not added yet, -10: track not used
    videoTrack = (video) ? -1 : -10;
    audioTrack = (audio) ? -1 : -10;
    // With video in use, audio samples are dropped until the first video sample is queued. Without
    // video, audio is accepted at once.
    muxerReady = !video;
  }

  private void startMuxer() {
    muxer.start();
    running.set(true);
    thread = new Thread(this);
    thread.start();
  }

  @Override
  public void stopWriting() {
    // This only clears the flag. run() still drains the queue, ends each track and closes the
    // file.
    if (muxer != null && running.get()) {
      running.set(false);
    }
  }

  public void addAudioTrack(MediaFormat format) {
    if (!running.get() && muxer != null) {
      if (audioTrack > -10 && audioTrack < 0) {
        audioTrack = muxer.addTrack(format);
      }
      // MediaMuxer must have every track added before start(). The muxer starts once the other
      // track is either added (index 0 or more) or unused (-10).
      if (videoTrack > -1 || videoTrack == -10) {
        startMuxer();
      }
    }
  }

  public void addVideoTrack(MediaFormat format, int rotation) {
    if (!running.get() && muxer != null) {
      if (videoTrack > -10 && videoTrack < 0) {
        videoTrack = muxer.addTrack(format);
        muxer.setOrientationHint(rotation);
      }
      if (audioTrack > -1 || audioTrack == -10) {
        startMuxer();
      }
    }
  }

  public void queueVideoSample(ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
    // A sample before its track exists has no track to go to and is dropped.
    if (videoTrack < 0) {
      return;
    }
    // The first video sample opens the gate for audio in queueAudioSample.
    muxerReady = true;
    if (pendingSamples == null) {
      pendingSamples = Collections.synchronizedList(new ArrayList());
    }
    pendingSamples.add(new QueuedSample(encodedData, bufferInfo, videoTrack));
  }

  public void queueAudioSample(ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
    if (!muxerReady || audioTrack < 0) {
      return;
    }
    if (pendingSamples == null) {
      pendingSamples = Collections.synchronizedList(new ArrayList());
    }
    pendingSamples.add(new QueuedSample(encodedData, bufferInfo, audioTrack));
  }

  @Override
  public void run() {
    // The loop keeps going after stop until the queue is drained and set to null. That way no
    // queued sample that can be written is lost.
    while (running.get() || pendingSamples != null) {
      while (pendingSamples != null && pendingSamples.size() > 0) {
        QueuedSample sample = (QueuedSample) pendingSamples.remove(0);
        try {
          muxer.writeSampleData(sample.trackIndex, sample.data, sample.info);
        }
        catch (Exception e) {
          // While writing runs, a failed sample goes back to the head so order is kept, and
          // draining pauses until the next pass of the outer loop. After stop it is dropped, so
          // that the rest is written and the file finished.
          if (running.get()) {
            pendingSamples.add(0, sample);
          }
          break;
        }
      }

      if (running.get()) {
        try {
          Thread.sleep(10L);
        }
        catch (Exception e) {
        }
      }
      else if (pendingSamples == null || pendingSamples.size() < 1) {
        // Null is what ends the outer loop once running is false.
        pendingSamples = null;
      }
    }

    // Each added track gets an empty end-of-stream sample before stop(). Tracks still at -1 or -10
    // are skipped.
    MediaCodec.BufferInfo endBuffer = new MediaCodec.BufferInfo();
    endBuffer.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    ByteBuffer emptyData = ByteBuffer.allocate(0);

    if (videoTrack > -1) {
      muxer.writeSampleData(videoTrack, emptyData, endBuffer);
    }

    if (audioTrack > -1) {
      muxer.writeSampleData(audioTrack, emptyData, endBuffer);
    }

    muxer.stop();
    muxer.release();
    muxer = null;
    Log.d(TAG, "Ended file write");
    onWriteComplete();

    thread = null;
  }

}
