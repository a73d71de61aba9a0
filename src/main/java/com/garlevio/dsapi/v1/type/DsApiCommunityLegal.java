/*
 * Wraps the community's terms of use in a single field.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCommunityLegal {
	public DsApiTermsOfUse termsOfUse;
}
