// Stand-in for the streaming library's R5StreamProtocol (the library is not served): the transport a
// configuration names. Only the constant the app uses.
package com.veldano.streaming;

public enum R5StreamProtocol {
    RTSP
}
