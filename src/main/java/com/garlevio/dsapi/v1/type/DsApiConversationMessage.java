/*
 * One conversation message: ids, author details, creation date, message text with and without
 * entities, and an optional attached post.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

@SuppressWarnings("NullableProblems")
public class DsApiConversationMessage {
	public Date currentTime;

	public String conversationMessageId;
	public DsApiPost post;
	public Date createdDate;

	public String conversationId;

	public String userDisplayName;
	public long userId;

	public String messageText;
	public String messageTextWithEntities;

	public String postId;


	public String userProfilePictureSquare40Url;

}
