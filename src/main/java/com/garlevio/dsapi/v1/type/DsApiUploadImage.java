package com.garlevio.dsapi.v1.type;

/**
 * imageIdentifier stays null when never assigned.
 */
public class DsApiUploadImage
{
	/*
	 * DsApi specific returned objects
	 */
	public String imageIdentifier;
}
