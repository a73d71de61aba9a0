/*
 * Twelve boolean permission flags for posts, surveys, broadcasts and community settings; a new
 * instance has every flag false.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserPermissions {
	public boolean viewPost;
	public boolean communitySettings;
	public boolean editPost;
	public boolean viewPostStats;
	public boolean listSurvey;
	public boolean listBroadcast;
	public boolean editBroadcast;
	public boolean viewBroadcastStats;
	public boolean listPost;
	public boolean viewBroadcast;
	public boolean viewSurvey;
	public boolean editSurvey;
}
