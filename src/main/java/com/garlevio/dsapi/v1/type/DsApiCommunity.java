/*
 * Aggregates a community's configuration by composing separate holders for basic info, settings,
 * security, legal terms, registration, theme, localizations and the current user, plus lists and
 * maps.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This object represents a community.
 *
 */
public class DsApiCommunity {
	public DsApiCommunityBasicInfo        info;
	public DsApiCommunitySettings         settings;
	public DsApiCommunitySecurity         security;
	public DsApiCommunityLegal            legal;
	public DsApiRegistration              registration;
	public DsApiCommunityTheme            theme;
	public DsApiCommunityLocalizations    localizations;
	public com.garlevio.dsapi.v1.type.DsApiUser                     currentUser;
	public ArrayList<DsApiOtherSharingOptionConfig> otherSharingOptions;
	/**
	 * Providers looked up by string key.
	 */
	public HashMap<String, DsApiProvider> providers;
	public DsApiBreakPoints               breakpoints;

	public DsApiCustomLinks               links;

	/**
	 * String-to-string map; like every object field here, it is null until assigned.
	 */
	public HashMap<String, String> dedicatedAreas;

	public ArrayList<DsApiLanguage> languages;

	public ArrayList<DsApiTimeZone> timeZones;
}
