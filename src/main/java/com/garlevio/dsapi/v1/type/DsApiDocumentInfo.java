/*
 * Serializable file description: id, file name, extension, MIME type and URL.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiDocumentInfo implements java.io.Serializable {

	public String extension;
	public String fileName;
	public String id;
	public String mimeType;
	public String url;

}
