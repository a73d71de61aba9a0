/*
 * Holds one native integration's settings: an enabled flag, a display name and an app id.
 */
package com.garlevio.dsapi.v1.type;

/**
 * isEnabled is primitive, so it reads false unless explicitly set.
 */
public class DsApiXingNativeConfig
{
	public boolean isEnabled;
	public String displayName;
	public String appId;
}
