/*
 * Holds a single string field, insideHeadTag, and has no behaviour.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiBreakPoints {

    public String insideHeadTag;
}
