/*
 * Carries the community's own time zone plus the list of returned zones.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTimeZones
{
	public DsApiTimeZone communityTimeZone;

	/*
	 * DsApi specific returned objects
	 */
	public ArrayList<DsApiTimeZone> timeZones;
}
