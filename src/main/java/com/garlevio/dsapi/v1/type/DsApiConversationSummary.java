/*
 * Summary of one conversation: flags, counts, participants, a last-message preview and a text type
 * exposed as ConversationTypeEnum.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

@SuppressWarnings("NullableProblems")
public class DsApiConversationSummary {

	public String conversationId;
	public boolean isNew;
	public boolean isReply;
	public int messageCount;
	public int unreadMessageCount;
	public ArrayList<DsApiConversationParticipant> participants;
	public String conversationType;

	public DsApiConversationMessagePreview lastMessage;

	/**
	 * Null for a missing or unknown type.
	 */
	public DsApiEnums.ConversationTypeEnum getConversationType () {
		try {
			return DsApiEnums.ConversationTypeEnum.valueOf(conversationType);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null argument throws NullPointerException.
	 */
	public void setConversationType(DsApiEnums.ConversationTypeEnum conversationType) {
		this.conversationType = conversationType.toString();
	}

}
