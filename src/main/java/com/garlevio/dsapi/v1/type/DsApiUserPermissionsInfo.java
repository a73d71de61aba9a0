/*
 * Uses the same twelve permission names as DsApiUserPermissions, but each one holds a list of Long
 * values instead of a flag; every list stays null until it is assigned.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserPermissionsInfo {
	public ArrayList<Long> viewPost;
	public ArrayList<Long> communitySettings;
	public ArrayList<Long> editPost;
	public ArrayList<Long> viewPostStats;
	public ArrayList<Long> listSurvey;
	public ArrayList<Long> listBroadcast;
	public ArrayList<Long> editBroadcast;
	public ArrayList<Long> viewBroadcastStats;
	public ArrayList<Long> listPost;
	public ArrayList<Long> viewBroadcast;
	public ArrayList<Long> viewSurvey;
	public ArrayList<Long> editSurvey;
}
