/*
 * Transcodes one source video into an MPEG-4 file. The setters are called first, then compress,
 * which uses two extractors on the same source, one for video and one for audio. Video samples go
 * to a decoder, each decoded frame is scaled into an encoder input image, and the encoder's output
 * is drained into a muxer. The muxer starts only when the encoder reports its output format, with
 * the audio track added at that point, and the audio samples are copied unchanged after the last
 * video sample. The codec, muxer and track fields are set during one compress call and are not
 * reset, so each instance serves one compression.
 */
package com.garlevio.android.voicestorm.video;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Makes a smaller copy of a video with the platform's codecs: the video track is decoded, each
 * frame is scaled to the target size and encoded as H.264 at a bit rate that follows the quality;
 * the audio track is copied as it is. The result is an MPEG-4 file.
 */
public class VideoCompressor {

    /** Told how far the compression is, from 0 to 1. */
    public interface CompressionProgressListener {
        void onProgress(float progress);
    }

    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue waits at most 10 ms before returning a "try again" index.
     */
    private static final long TIMEOUT_US = 10_000;

    private VideoSource source;
    private File outputFile;
    private boolean useSoftwareEncoder;
    private int targetWidth;
    private int targetHeight;
    private int quality = 50;
    private int frameRate = 30;
    private int keyFrameInterval = 5;
    private CompressionProgressListener progressListener;

    private MediaCodec decoder;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    /**
     * Set only when the source has an audio track; this decides whether the muxer gets an audio
     * track.
     */
    private MediaFormat audioFormat;
    /**
     * Stays -1 until drainEncoder sees the encoder's output format; compress uses it to detect
     * that no frame came out.
     */
    private int muxerVideoTrack = -1;
    private int muxerAudioTrack = -1;
    /**
     * Set by drainEncoder when the encoder emits end of stream; this is the only way the
     * transcodeVideo loop ends.
     */
    private boolean encoderDone;
    /**
     * Shared by every drainEncoder call, including those made from dequeueEncoderInput.
     */
    private final MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();

    public void setSource(VideoSource source) {
        this.source = source;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /** With true the platform's software encoder is taken even where a hardware one exists. */
    public void setUseSoftwareEncoder(boolean useSoftwareEncoder) {
        this.useSoftwareEncoder = useSoftwareEncoder;
    }

    /** The output's size; 0 keeps the source's. Odd sizes are made even, as H.264 needs. */
    public void setTargetSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    /** 1 (smallest) to 100 (best): the bits spent per pixel of each frame. */
    public void setQuality(int quality) {
        // Clamped, so 0 becomes 1 and 150 becomes 100.
        this.quality = Math.max(1, Math.min(100, quality));
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /** Seconds between key frames. */
    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setProgressListener(CompressionProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void compress() throws IOException {
        // Two extractors on one source let audio be read from its start after video is done,
        // whatever the video extractor's position.
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            source.applyTo(videoExtractor);
            int videoTrack = findTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                throw new IOException("no video track in " + source);
            }
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            videoExtractor.selectTrack(videoTrack);
            // 0 when the source gives no duration, which turns off progress reports.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;

            source.applyTo(audioExtractor);
            int audioTrack = findTrack(audioExtractor, "audio/");
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
            }

            // A target of 0 takes the source size; for example, 1081 becomes 1080.
            int width = even(targetWidth > 0 ? targetWidth : inputFormat.getInteger(MediaFormat.KEY_WIDTH));
            int height = even(targetHeight > 0 ? targetHeight : inputFormat.getInteger(MediaFormat.KEY_HEIGHT));
            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            // Bits per second are width × height × frame rate × (0.02 + 0.18 × quality / 100). At
            // 1280 by 720, 30 fps and quality 50, the factor is 0.11, giving about 3,041,280. The
            // long cast keeps the pixel product from overflowing int.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * (long) height * frameRate * (0.02f + 0.18f * quality / 100)));
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameInterval);
            encoder = createEncoder();
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Flexible YUV 4:2:0 output lets getOutputImage return planes that scale can read.
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The rotation is kept only as a hint for players; the frames themselves are not
            // rotated.
            if (inputFormat.containsKey("rotation-degrees")) {
                muxer.setOrientationHint(inputFormat.getInteger("rotation-degrees"));
            }

            transcodeVideo(videoExtractor, width, height, durationUs);
            // No output format from the encoder means the muxer never started, so there is nothing
            // valid to stop.
            if (muxerVideoTrack < 0) {
                throw new IOException("no frames encoded from " + source);
            }
            // Audio comes after all video because its muxer track was added in drainEncoder before
            // the muxer started.
            copyAudio(audioExtractor);
            muxer.stop();
        } finally {
            // Runs on success and failure alike, so the extractors, codecs and muxer are freed
            // either way.
            videoExtractor.release();
            audioExtractor.release();
            release();
        }
    }

    /**
     * Each pass does up to three steps: feed one sample to the decoder, move one decoded frame to
     * the encoder, and drain one encoder output. Every step waits at most TIMEOUT_US, so none of
     * them stalls the others.
     */
    private void transcodeVideo(MediaExtractor extractor, int width, int height, long durationUs) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        while (!encoderDone) {
            if (!inputDone) {
                int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                    // A negative size means the track has ended; an empty end-of-stream buffer
                    // tells the decoder so.
                    if (size < 0) {
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            if (!decoderDone) {
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index >= 0) {
                    boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // Empty buffers, such as a bare end-of-stream, carry no frame and are not
                    // passed to the encoder.
                    if (info.size > 0) {
                        int encoderIndex = dequeueEncoderInput();
                        scale(decoder.getOutputImage(index), encoder.getInputImage(encoderIndex));
                        // A full 4:2:0 frame is 1.5 bytes per pixel (luma plus two quarter-size
                        // chroma planes); 1280 by 720 gives 1,382,400.
                        encoder.queueInputBuffer(encoderIndex, 0, width * height * 3 / 2, info.presentationTimeUs, 0);
                        if (progressListener != null && durationUs > 0) {
                            // A frame at 2.5 s of a 10 s video reports 0.25; the result is capped
                            // at 1.
                            progressListener.onProgress(Math.min(1f, info.presentationTimeUs / (float) durationUs));
                        }
                    }
                    // Released only after scale has copied the frame; no surface is used, so there
                    // is nothing to render.
                    decoder.releaseOutputBuffer(index, false);
                    if (end) {
                        // The end of stream reaches the encoder as an empty buffer with the last
                        // timestamp, which lets it flush and later signal its own end.
                        encoder.queueInputBuffer(dequeueEncoderInput(), 0, 0, info.presentationTimeUs,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        decoderDone = true;
                    }
                }
            }
            // Draining on every pass frees encoder buffers so that new input can be accepted.
            drainEncoder();
        }
    }

    private int dequeueEncoderInput() {
        int index;
        // Output is drained while waiting, since an encoder with full output may accept no more
        // input.
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drainEncoder();
        }
        return index;
    }

    /** Writes what the encoder has ready; the muxer starts once the encoder names its format. */
    private void drainEncoder() {
        // At most one output buffer is handled per call.
        int index = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Tracks must be added before start, so the audio track is added here as well.
            muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
            if (audioFormat != null) {
                muxerAudioTrack = muxer.addTrack(audioFormat);
            }
            muxer.start();
        } else if (index >= 0) {
            if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // Codec setup data is already part of the format passed to addTrack, so it is not
                // written as a sample.
                encoderInfo.size = 0;
            }
            if (encoderInfo.size > 0 && muxerVideoTrack >= 0) {
                muxer.writeSampleData(muxerVideoTrack, encoder.getOutputBuffer(index), encoderInfo);
            }
            encoder.releaseOutputBuffer(index, false);
            // Checked after the buffer is released, as the flags were copied into encoderInfo.
            encoderDone = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }
    }

    private void copyAudio(MediaExtractor extractor) {
        if (muxerAudioTrack < 0) {
            return;
        }
        // Takes the track's maximum sample size, or 1 MiB (1 << 20 = 1,048,576) when none is
        // given.
        int capacity = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20;
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int size;
        // A negative size means the audio track has ended.
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            // Sync samples are marked as key frames so the muxer keeps them as points to seek to.
            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            info.set(0, size, extractor.getSampleTime(), flags);
            muxer.writeSampleData(muxerAudioTrack, buffer, info);
            extractor.advance();
        }
    }

    /** Copies the visible part of each YUV plane of the frame into the target, nearest pixel first. */
    private static void scale(Image frame, Image target) {
        Rect crop = frame.getCropRect();
        Image.Plane[] from = frame.getPlanes();
        Image.Plane[] to = target.getPlanes();
        for (int p = 0; p < 3; p++) {
            // Plane 0 is full-size luma; planes 1 and 2 are chroma at half size each way, so their
            // coordinates are shifted right by 1.
            int shift = p == 0 ? 0 : 1;
            int srcLeft = crop.left >> shift;
            int srcTop = crop.top >> shift;
            // At least one source pixel is kept even for a crop narrower than 2 pixels.
            int srcWidth = Math.max(1, crop.width() >> shift);
            int srcHeight = Math.max(1, crop.height() >> shift);
            int dstWidth = target.getWidth() >> shift;
            int dstHeight = target.getHeight() >> shift;
            ByteBuffer src = from[p].getBuffer();
            ByteBuffer dst = to[p].getBuffer();
            for (int y = 0; y < dstHeight; y++) {
                // Nearest row, rounded down; a crop height of 1080 and a target of 720 map target
                // row 100 to source row 150.
                int srcRow = (srcTop + y * srcHeight / dstHeight) * from[p].getRowStride();
                int dstRow = y * to[p].getRowStride();
                for (int x = 0; x < dstWidth; x++) {
                    int srcX = (srcLeft + x * srcWidth / dstWidth) * from[p].getPixelStride();
                    // Absolute get and put with row and pixel strides handle interleaved chroma
                    // (pixel stride 2) and leave the buffer positions unchanged.
                    dst.put(dstRow + x * to[p].getPixelStride(), src.get(srcRow + srcX));
                }
            }
        }
    }

    private MediaCodec createEncoder() throws IOException {
        // Takes the first software H.264 encoder in the list; if there is none, the platform's
        // default encoder for the type is used, as when the flag is false.
        if (useSoftwareEncoder) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() && supports(info) && isSoftware(info)) {
                    return MediaCodec.createByCodecName(info.getName());
                }
            }
        }
        return MediaCodec.createEncoderByType(OUTPUT_MIME);
    }

    private static boolean supports(MediaCodecInfo info) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(OUTPUT_MIME)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSoftware(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isSoftwareOnly();
        }
        // Below Android 10, isSoftwareOnly does not exist, so the platform's software codec name
        // prefixes are checked instead.
        return info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.");
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        // Returns the first track whose MIME type starts with the prefix, such as "video/avc" for
        // "video/", or -1 when none does.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static int even(int size) {
        // Clears bit 0: 1081 becomes 1080, and even sizes stay as they are.
        return size & ~1;
    }

    private void release() {
        // Each step runs separately, so one failure, such as a NullPointerException from a codec
        // that was never created, does not skip the later releases.
        for (Runnable step : new Runnable[]{
                () -> decoder.stop(), () -> decoder.release(),
                () -> encoder.stop(), () -> encoder.release(), () -> muxer.release()}) {
            try {
                step.run();
            } catch (RuntimeException ignored) {
                // not started or already released
            }
        }
    }
}
