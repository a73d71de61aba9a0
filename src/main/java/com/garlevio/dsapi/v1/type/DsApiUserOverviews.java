/*
 * One batch of user summaries with an int total and an int next.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserOverviews {
	public ArrayList<DsApiUserOverview> users;
	public int total;
	public int next;
}
