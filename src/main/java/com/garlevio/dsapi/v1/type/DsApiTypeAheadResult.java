package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiTypeAheadResult
{

	/*
	 * DsApi specific returned objects
	 */
	public String id;
	public String type;
	public HashMap<String, DsApiImageInfo> images;
	public String email;
	public String name;
	public boolean isWhitelisted;
	public String provider;

	/*
	 * Internal getters and setters convert to/from enum and string
	 */
	public DsApiEnums.SearchRequestResponseType getType()
	{
		try
		{
			// valueOf needs the exact constant name; any other text yields null.
			return DsApiEnums.SearchRequestResponseType.valueOf(type);
		}
		catch (Exception ex)
		{
			/*
			 * Unknown or missing type values map to null.
			 */
			return null;
		}
	}

	public void setType(DsApiEnums.SearchRequestResponseType val)
	{
		// val must be non-null; storing its name lets getType map it back.
		type = val.toString();
	}
}
