/*
 * Tests MediaMuxerWriter, whose output here is the plain concatenation of the written sample
 * bytes. A sample queued before its own track is added is not written: "early" comes before the
 * video track, "a0" before the audio track, and the file holds only "v1a1v2". Every sample is
 * encoded into one reused buffer, so a later encode overwriting the buffer must not change a
 * sample already queued. Completion is seen through the onWriteComplete hook, not by polling the
 * file.
 */
package com.veldano.streaming.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garlevio.testing.ServerTest;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaMuxerWriterTest extends ServerTest {

    /** Fills the codec's one reused buffer with text at an offset, as an encoder hands it over. */
    private static MediaCodec.BufferInfo encode(ByteBuffer codecBuffer, String sample, long timeUs) {
        codecBuffer.clear();
        // Three zero bytes precede the text, and flip sets the limit to 3 plus the text length;
        // for "v1" that is 5 bytes, with offset 3 and size 2 in the info below.
        codecBuffer.put(new byte[3]).put(sample.getBytes(StandardCharsets.US_ASCII)).flip();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(3, sample.length(), timeUs, 0);
        return info;
    }

    @Test
    public void queuedSamplesAreWrittenInOrderAndTheFileClosed() throws Exception {
        CountDownLatch written = new CountDownLatch(1);
        // Overrides the completion hook to release the latch, so the test waits for the writer's
        // own end signal.
        MediaMuxerWriter writer = new MediaMuxerWriter(context, "stream.mp4") {
            @Override
            protected void onWriteComplete() {
                written.countDown();
            }
        };
        ByteBuffer codecBuffer = ByteBuffer.allocate(64);
        writer.queueVideoSample(codecBuffer, encode(codecBuffer, "early", 0));
        writer.addVideoTrack(MediaFormat.createVideoFormat("video/avc", 320, 240), 90);
        writer.queueAudioSample(codecBuffer, encode(codecBuffer, "a0", 0));
        writer.addAudioTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        writer.queueVideoSample(codecBuffer, encode(codecBuffer, "v1", 0));
        writer.queueAudioSample(codecBuffer, encode(codecBuffer, "a1", 10));
        writer.queueVideoSample(codecBuffer, encode(codecBuffer, "v2", 33));
        writer.stopWriting();

        // Fails if writing has not completed within 10 seconds.
        assertTrue(written.await(10, TimeUnit.SECONDS));
        File file = new File(context.getFilesDir(), "stream.mp4");
        assertEquals(file.getAbsolutePath(), writer.getFilePath());
        assertEquals("v1a1v2", new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void aFileThatCannotBeOpenedTakesNoTracksAndWritesNothing() {
        // The path lies under a folder that does not exist, so the file cannot be opened; adding a
        // track and stopping must still leave no file.
        MediaMuxerWriter writer = new MediaMuxerWriter(context, "no-such-folder/stream.mp4", false, true);
        writer.addVideoTrack(MediaFormat.createVideoFormat("video/avc", 320, 240), 0);
        writer.stopWriting();

        assertFalse(new File(writer.getFilePath()).exists());
    }
}
