package com.garlevio.dsapi.v1.type;

/**
 * url is held as a plain string; no format check happens here.
 */
public class DsApiUrl
{
	/*
	 * DsApi specific returned objects
	 */
	public String url;
}
