/*
 * Pair of long ids used as the cursors of DsApiDiscussionComments.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiCursors {

	public long afterId;
	public long beforeId;

}
