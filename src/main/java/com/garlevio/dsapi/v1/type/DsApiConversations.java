/*
 * A list of conversation summaries with total and next paging values.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

@SuppressWarnings("NullableProblems")
public class DsApiConversations {
	public int total;
	public int next;


	public ArrayList <DsApiConversationSummary> conversations;
}
