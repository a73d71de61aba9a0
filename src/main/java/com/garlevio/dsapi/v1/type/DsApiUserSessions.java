/*
 * One batch of user sessions with an int total.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserSessions {
	public ArrayList<DsApiUserSession> sessions;
	public int total;
}
