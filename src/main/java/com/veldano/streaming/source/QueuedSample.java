/*
 * Copies one encoded sample out of a codec buffer, so it can wait in a queue while the codec
 * reuses that buffer.
 */
package com.veldano.streaming.source;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded sample waiting to be written, with the track it belongs to. The codec reuses its
 * buffers, so the sample's bytes and info are copied when it is queued.
 */
final class QueuedSample {

  final int trackIndex;
  final ByteBuffer data;
  final MediaCodec.BufferInfo info;

  QueuedSample(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int trackIndex) {
    this.trackIndex = trackIndex;
    ByteBuffer source = buffer.duplicate();
    // A duplicate shares the bytes but has its own position and limit, so the window is set
    // without moving the codec's buffer.
    source.limit(bufferInfo.offset + bufferInfo.size).position(bufferInfo.offset);
    data = ByteBuffer.allocateDirect(bufferInfo.size);
    data.put(source).flip();
    info = new MediaCodec.BufferInfo();
    // The copy starts at 0, so offset becomes 0 while size, time and flags are kept. For example,
    // offset 16 with size 100 becomes offset 0 with size 100.
    info.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
  }
}
