/*
 * Holds a single total count of conversations.
 */
package com.garlevio.dsapi.v1.type;

@SuppressWarnings("NullableProblems")
public class DsApiConversationsCount {
	public int total;
}
