/*
 * A conversation with its participants, unread count, a list of messages and the paging values
 * total and next; its type is held as text and converted to ConversationTypeEnum on request.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("NullableProblems")
public class DsApiConversation {
	public Date currentTime;

	public String conversationId;
	public Date lastMessageDate;
	public int unreadMessageCount;
	public ArrayList<DsApiConversationParticipant> participants;
	public long lastPostingUserId;

	public int total;

	public String conversationType;
	/**
	 * The next cursor in the list of messages, as an integer value
	 */
	public int next;

	public ArrayList <DsApiConversationMessage> messages;

	/**
	 * Null when conversationType is null or not an exact constant name.
	 */
	public DsApiEnums.ConversationTypeEnum getConversationType () {
		try {
			return DsApiEnums.ConversationTypeEnum.valueOf(conversationType);
		} catch (Exception e) {
			return null;
		}
	}

	public void setConversationType (DsApiEnums.ConversationTypeEnum conversationType) {
		this.conversationType = conversationType.toString();
	}

}
