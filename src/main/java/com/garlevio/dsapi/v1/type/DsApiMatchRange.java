/*
 * Holds a start offset and a length for one span.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiMatchRange {
    public int start;
    public int length;
}
