/*
 * A conversation member with id, names, picture URL and an active flag; status is stored as text.
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.UserStatusEnum;

@SuppressWarnings("NullableProblems")
public class DsApiConversationParticipant {
	public long userId;


	public String userProfilePictureSquare40Url;


	public String fullName;
	public String firstName;
	public String status;
	public boolean isActive;


	/**
	 * Returns null for a null or unrecognised status instead of throwing.
	 */
	public UserStatusEnum getStatus() {
		try {
			return UserStatusEnum.valueOf(status);
		} catch (Exception e) {
			return null;
		}
	}

	public void setStatus(UserStatusEnum userStatus) {
		this.status = userStatus.toString();
	}

}
