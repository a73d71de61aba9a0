/*
 * One batch of directory users with a total count and a next value.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiDirectoryUsers {

	public int next;
	public int total;
	public ArrayList<DsApiDirectoryUser> users;

}
