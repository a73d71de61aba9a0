package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * results stays null, not an empty list, when never assigned.
 */
public class DsApiTypeAhead
{
	/*
	 * DsApi specific returned objects
	 */
	public ArrayList<DsApiTypeAheadResult> results;
}
