package com.garlevio.dsapi.v1.type;

/**
 * Same single field as DsApiUploadImage, but a separate type.
 */
public class DsApiUploadBroadcastImage
{
	/*
	 * DsApi specific returned objects
	 */
	public String imageIdentifier;
}
