/*
 * Holds the list of divisions with selection flags and a prompt used when users choose divisions.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiDivisions {

	public boolean requireUserDivisionSelection;
	public boolean showUserDivisionSelection;
	public boolean allowMultipleDivisions;
	public boolean showUserDivisionSelectionDuringOnboarding;
	public String prompt;

	public ArrayList<DsApiDivision> divisions;
}
