/*
 * Flat community summary holding names, branding, time zone, sharing and messaging switches,
 * banner text and password rules. Two permission settings are kept as text and exposed through
 * typed getters and setters that convert to and from AllowOrRequireEnum.
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.AllowOrRequireEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DsApiCommunityInfo {

	public String  communityName;

	public String  translatedCommunityName;

	public boolean useCategoriesForContent;

	public String  primaryStreamReferenceName;

	public String timeZoneIanaName;

	/**
	 * The offset is kept as text, separate from timeZoneIanaName; nothing here parses it.
	 */
	public String  timeZoneOffset;

	/**
	 * Image info keyed by string.
	 */
	public HashMap<String, DsApiImageInfo> mobileStyledLogoImage;

	public String  logoUrl;

	public String  primaryColor;

	public boolean enableMessaging;

	public String  allowUsersToTagPosts;

	public String  allowUsersToCategorizePosts;

	public boolean showUserLanguageSelection;

	public ArrayList<DsApiLanguage> languages;

	public String welcomeBannerMessage;

	public String welcomeBannerButtonText;

	public String  postSubmissionConfirmation;

	public String  postGuidelineText;

	public String  ssoLogoutUrl;

	public boolean showShareButtonOnSocialPosts;

	public boolean enableNativeMobileSharing;

	public boolean enableShareByEmail;

	public boolean enableSuggestedShareText;

	public boolean enableSuggestedShareTextForFacebook;

	public boolean enableMemberMessaging;

	public boolean enableDivisons;

	public boolean enableNewMemberInvitations;

	public boolean enableWelcomeBanner;

	public DsApiPasswordComplexity passwordComplexity;

	public Date currentTime;

	/**
	 * Explicit no-argument constructor; the fields keep Java defaults: false, 0 or null.
	 */
	public DsApiCommunityInfo() {
	}

	/**
	 * Returns null if the stored text is null or does not exactly match a constant name, because
	 * valueOf throws and the exception is swallowed.
	 */
	public AllowOrRequireEnum getAllowUsersToCategorizePosts() {
		try {
			return AllowOrRequireEnum.valueOf(allowUsersToCategorizePosts);
		} catch (Exception e) {
			return null;
		}
	}

	public AllowOrRequireEnum getAllowUsersToTagPosts() {
		try {
			return AllowOrRequireEnum.valueOf(allowUsersToTagPosts);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the constant's toString(); a null argument throws NullPointerException and leaves the
	 * field unchanged.
	 */
	public void setAllowUsersToCategorizePosts(AllowOrRequireEnum allowOrRequire) {
		this.allowUsersToCategorizePosts = allowOrRequire.toString();
	}

	public void setAllowUsersToTagPosts(AllowOrRequireEnum allowOrRequire) {
		this.allowUsersToTagPosts = allowOrRequire.toString();
	}
}
