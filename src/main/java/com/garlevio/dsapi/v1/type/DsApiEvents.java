/*
 * Holds a batch of realtime events parsed from the server. Each event carries an id, a name and a
 * raw JSON string that callers parse themselves.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * The server's realtime events after the one the app asked from, oldest first.
 */
public class DsApiEvents {

    /** One event: its number, its name and its data as JSON text. */
    public static class Event {
        public long id;
        public String name;
        public String data;
    }

    public List<Event> events;
}
