/*
 * Holds a list of broadcasts together with int next and total values.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiBroadcastInfoList {

    public ArrayList<DsApiBroadcastInfo> broadcasts;
    public int next;
    public int total;
}
