// Stand-in for the streaming library's R5Connection (the library is not served): the session with
// the media server. It keeps the configuration it is made from and opens nothing.
package com.veldano.streaming;

import com.veldano.streaming.config.R5Configuration;

public class R5Connection {

    final R5Configuration configuration;

    public R5Connection(R5Configuration configuration) {
        this.configuration = configuration;
    }
}
