/*
 * Compresses a video on a job thread and reports the result to subclasses through onCompressed or
 * onError. onRun configures a VideoCompressor from the constructor values plus fixed settings,
 * then runs compress synchronously. If the output file exists and is non-empty, it is registered
 * in VideoCompressionResults; if it exists but is empty, it is deleted. Any Throwable deletes the
 * output, clears the field and goes to onError. Cancellation only logs.
 */
package com.garlevio.android.voicestorm.job;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Params;
import com.garlevio.android.voicestorm.submit.AbstractRetryOperation;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.video.VideoCompressionResults;
import com.garlevio.android.voicestorm.video.VideoCompressor;
import com.garlevio.android.voicestorm.video.VideoSource;

import java.io.File;

/**
 * Asynchronously compress a video into an output file.
 */
public abstract class CompressVideoJob extends AbstractRetryOperation {
  /**
   * Input video; its URI is passed back to onCompressed alongside the output file.
   */
  private VideoSource source;
  /**
   * Destination file; it is set to null after a failure, so onRun cannot write it again in that
   * case.
   */
  private File outputFile;
  private final int width;
  private final int height;
  private int quality;
  /**
   * Optional; it must be set before onRun starts to be passed to the compressor.
   */
  private VideoCompressor.CompressionProgressListener progressListener;

  public CompressVideoJob(String groupId, VideoSource source, File outputFile,
      int targetWidth, int targetHeight, int quality) {
    super(createParams(groupId));
    this.source = source;
    this.outputFile = outputFile;
    this.width = targetWidth;
    this.height = targetHeight;
    this.quality = quality;
  }

  private static Params createParams(String groupId) {
    // Priority 10, above the priority 5 used by the comment API jobs, and tagged with the group
    // id.
    Params params = new Params(10);
    params.addTags(new String[]{groupId});
    return params;
  }

  public void setProgressListener(VideoCompressor.CompressionProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  @Override
  public void onRun() {
    VideoCompressor compressor = new VideoCompressor();
    compressor.setSource(source);
    compressor.setOutputFile(outputFile);
    // false selects the hardware encoder path of VideoCompressor.
    compressor.setUseSoftwareEncoder(false);
    compressor.setTargetSize(width, height);
    compressor.setQuality(quality);
    // Frame rate 30 and key frame interval 5 are fixed here regardless of the source video.
    compressor.setFrameRate(30);
    compressor.setKeyFrameInterval(5);
    if (progressListener != null) {
      compressor.setProgressListener(progressListener);
    }

    try {
      long ts = System.currentTimeMillis();
      compressor.compress();
      // A missing output file is neither registered nor deleted, and an empty one is deleted. In
      // both cases the flow continues to onCompressed with the same File reference.
      if (outputFile.exists()) {
        if (0L < outputFile.length()) {
          VideoSource outputSource = VideoSource.fromFile(outputFile);
          VideoCompressionResults.add(outputSource);
        } else {
          outputFile.delete();
        }
      }

      Log.d("CompressVideoJob", "onRun: compression completed successfully in " + DateFormatter.formatDuration(System.currentTimeMillis() - ts));
      // Called after the file checks above, so subclasses receive the file only once any empty
      // output has already been removed.
      onCompressed(source.getUri(), outputFile);
    } catch (Throwable t) {
      Log.e("CompressVideoJob", "onRun: compression failed for video: " + source, t);
      outputFile.delete();
      outputFile = null;

      onError(t.getMessage());
    }
  }

  @Override
  protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    Log.d("CompressVideoJob", "onCancel: cancelReason: " + cancelReason + ", throwable: " + throwable);
  }

  /**
   * Receives the source URI and the output file after compress returns without throwing.
   */
  public abstract void onCompressed(Uri contentUri, File file);

  /**
   * Receives the failure's message text.
   */
  public abstract void onError(String message);
}
