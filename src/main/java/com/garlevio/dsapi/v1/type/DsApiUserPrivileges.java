/*
 * Nine boolean privilege flags for a user; a new instance has all of them false.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserPrivileges {
	public boolean canManageOrganization;
	public boolean canLiveStream;
	public boolean canCommentPosts;
	public boolean canLikePosts;
	public boolean canManageCommunity;
	public boolean canSetPostShareable;
	public boolean canBroadcast;
	public boolean canSharePosts;
	public boolean canSubmitPosts;
}
