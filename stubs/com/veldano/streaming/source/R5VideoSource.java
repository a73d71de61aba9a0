// Stand-in for the streaming library's R5VideoSource (the library is not served): a source of
// video frames, such as a camera, that tells the orientation and the display aspect of its frames.
// No camera is here, so no source is ever made; each kind of source answers for its own device.
package com.veldano.streaming.source;

public abstract class R5VideoSource {

    /** Degrees the frames are turned by. */
    public abstract int getOrientation();

    /** Width over height of the frames as shown. */
    public abstract float getDisplayAspect();
}
