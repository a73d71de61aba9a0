/*
 * Holds only a String-to-String map named roles.
 */
package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

public class DsApiCustomPages {

	public HashMap<String, String> roles;

}
