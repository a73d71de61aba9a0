/*
 * Holds a custom page's id, name and slug with its sections, links and a script execution token.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiCustomPageSections {

	public String id;
	public String name;
	public String slug;
	public ArrayList<DsApiCustomPageSection> sections;
	public ArrayList<DsApiCustomLink> links;

	public String scriptExecutionToken;
}
