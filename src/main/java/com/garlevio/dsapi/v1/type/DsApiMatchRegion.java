/*
 * Pairs a text string with a list of DsApiMatchRange spans.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiMatchRegion {
    public String text;
    public ArrayList<DsApiMatchRange> ranges;
}
