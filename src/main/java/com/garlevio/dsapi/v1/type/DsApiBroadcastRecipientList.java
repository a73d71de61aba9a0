/*
 * Recipient list with stats; next and total are longs here, not ints.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiBroadcastRecipientList {

    public long next;
    public ArrayList<DsApiBroadcastRecipient> recipients;
    public DsApiBroadcastStats stats;
    public long total;
}
