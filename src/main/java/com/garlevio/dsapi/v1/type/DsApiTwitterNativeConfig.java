package com.garlevio.dsapi.v1.type;

/**
 * isEnabled is primitive, so it reads false unless explicitly set.
 */
public class DsApiTwitterNativeConfig
{
	/*
	 * DsApi specific returned objects
	 */
	public boolean isEnabled;
	public String displayName;
	public String appId;
}
