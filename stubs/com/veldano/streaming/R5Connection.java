// Stand-in for the streaming library's R5Connection (the library is not served): the session with
// the media server. It keeps the configuration it is made from; the library's licence check refuses
// every key, so it opens nothing.
package com.veldano.streaming;

import com.veldano.streaming.config.R5Configuration;

public class R5Connection {

    final R5Configuration configuration;

    public R5Connection(R5Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Opens the session once the library's licence check passes. The check asks the maker's licence
     * server for the key and the app's bundle id; no such server is here, so it refuses every key and
     * no session opens.
     */
    boolean open() {
        return false;
    }
}
