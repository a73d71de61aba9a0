/*
 * Groups custom links into six separately named lists, such as header, menu, footer and quick
 * links.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiCustomLinks {

	public ArrayList<DsApiCustomLink> header;
	public ArrayList<DsApiCustomLink> quickLinks;
	public ArrayList<DsApiCustomLink> menu;
	public ArrayList<DsApiCustomLink> footer;
	public ArrayList<DsApiCustomLink> socialAccount;
	public ArrayList<DsApiCustomLink> quickLinksWeb;

}
