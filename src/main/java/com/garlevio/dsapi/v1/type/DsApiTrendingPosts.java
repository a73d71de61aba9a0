package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTrendingPosts
{
	/*
	 * DsApi specific returned objects
	 */
	public int total;
	/**
	 * Primitive int, so next reads 0 whenever it is never set.
	 */
	public int next;
	public ArrayList<DsApiPost> posts;
}
