// Stand-in for the streaming library's R5AdaptiveBitrateController (the library is not served): it
// would read a publishing stream's network statistics and change the encoder's bitrate. No stream
// publishes here, so there is nothing to measure or change.
package com.veldano.streaming.source;

public class R5AdaptiveBitrateController {

    public void adjustBitrate() {
    }
}
