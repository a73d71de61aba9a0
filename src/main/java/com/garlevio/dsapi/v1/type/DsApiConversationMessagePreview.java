/*
 * Shortened view of a conversation message with author, date, ids and a text preview;
 * DsApiConversationSummary holds one as lastMessage.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

@SuppressWarnings("NullableProblems")
public class DsApiConversationMessagePreview {
	public Date currentTime;

	public long userId;
	public String userDisplayName;

	public Date createdDate;
	public String conversationMessageId;

	public String postId;
	public String messageTextPreview;
	public String userProfilePictureSquare40Url;

}
