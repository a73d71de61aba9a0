/*
 * Holds a document URL together with its expiration date.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiDocument {

	public Date expirationDate;
	public String url;
}
