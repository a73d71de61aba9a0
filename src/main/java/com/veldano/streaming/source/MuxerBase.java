/*
 * Keeps the absolute output path that subclasses write to, and leaves stopping and the completion
 * hook for them to define.
 */
package com.veldano.streaming.source;

import android.content.Context;

import java.io.File;

/**
 * Base of the writers that record a stream's encoded samples to a file in the app's own storage.
 */
abstract class MuxerBase {

  private final String filePath;

  MuxerBase(Context ctx, String filename) {
    // The path is fixed at construction under getFilesDir, so a filename containing separators
    // names a subfolder there.
    filePath = new File(ctx.getFilesDir(), filename).getAbsolutePath();
  }

  /** Where the file is written. */
  String getFilePath() {
    return filePath;
  }

  /** Ends the recording; the writer closes the file once what is queued is written. */
  public abstract void stopWriting();

  /** Called once the file is written and closed. */
  protected void onWriteComplete() {
  }
}
