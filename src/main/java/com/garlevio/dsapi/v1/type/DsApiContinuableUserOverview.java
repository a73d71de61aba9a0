/*
 * A list of user summaries together with cursors and next and previous URL strings.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

@SuppressWarnings("NullableProblems")
public class DsApiContinuableUserOverview {
	public DsApiCursors              cursors;
	public String                    nextUrl;
	public String                    prevUrl;

	public ArrayList <DsApiUserOverview> users;
}
