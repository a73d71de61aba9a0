/*
 * Identity and defaults of a community: id, names, host, app configurations, default languages and
 * time zone.
 */
package com.garlevio.dsapi.v1.type;

@SuppressWarnings({"NullableProblems", "UnusedDeclaration"})
public class DsApiCommunityBasicInfo {
	public long                   id;

	public String name;

	public String translatedName;

	public String                 registrationCode;

	public String                 host;

	public DsApiMobileApps        mobileApps;

	public DsApiDesktopAppConfig  desktopApp;

	public String                 defaultUserLanguage;

	public String                 defaultInterfaceLanguage;

	// A structured DsApiTimeZone object rather than a string name.
	public DsApiTimeZone          defaultTimeZone;
}
