/*
 * Holds one time zone as the API returns it, with its names, abbreviations, offset and IANA name,
 * all as strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiTimeZone
{
	/*
	 * DsApi specific returned objects
	 */
	public String id;
	public String fullName;
	public String standardAbbreviation;
	public String daylightAbbreviation;
	public String standardMediumName;
	public String daylightMediumName;
	public String abbreviation;
	public String mediumName;
	public String offset;
	public String ianaName;
}
