package com.garlevio.dsapi.v1.type;

/**
 * The ping object.
 */

public class DsApiAuthPing {
    public String text;
}
