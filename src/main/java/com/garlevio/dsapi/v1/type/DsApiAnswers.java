/*
 * Wraps a list of DsApiAnswer; the list is null until assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiAnswers {

    public ArrayList<DsApiAnswer> answers;
}
