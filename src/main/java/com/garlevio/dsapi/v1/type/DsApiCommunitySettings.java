/*
 * Community-wide feature switches and limits, mostly public booleans and numbers that are read
 * directly. Settings that take one of a fixed set of values are stored as their text name in
 * String fields. Each such field has a getter that parses it with Enum.valueOf and a setter that
 * stores the constant's toString(). The getters return null instead of throwing when the text is
 * null or names no constant, so callers must check for null, while the setters throw
 * NullPointerException on a null argument. Reading the String field directly skips this parsing.
 */
package com.garlevio.dsapi.v1.type;

import com.garlevio.dsapi.v1.type.DsApiEnums.AllowImageSubmissionEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.AllowOrRequireEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.EmailCollectionModeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.EmailVisibilityEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.EnableSuggestedShareTextEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ExternalAuthenticationBehaviorEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.RegistrationPrivacyTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ShareDialogVersions;
import com.garlevio.dsapi.v1.type.DsApiEnums.VerificationOptionEnum;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("NullableProblems")
public class DsApiCommunitySettings {
	public boolean                     allowAnonymousNewsFeedAccess;

	/**
	 * Text form of an AllowOrRequireEnum constant, parsed by getAllowUsersToTagPosts; the
	 * categorize and target settings below use the same scheme.
	 */
	public String                      allowUsersToTagPosts;
	public String                      allowUsersToCategorizePosts;
	public boolean                     allowUsersToMakePostsShareable;
	public String                      allowUsersToTargetPosts;
	public boolean                     enableLanguageTargeting;

	/**
	 * A structured URL object, not a string; null until assigned.
	 */
	public DsApiUrl                    apiGateway;
	public String                      externalAuthenticationBehavior;
	public boolean                     isScheduledSharingEnabled;
	/**
	 * Count limit; an int that is never assigned stays 0.
	 */
	public int                         maxNumberOfScheduledShares;
	public String                      allowImageSubmission;
	public boolean                     enableDivisions;
	public boolean                     enhancedApiSecurity;
	public String                      enableSuggestedShareText;
	public boolean                     showPostShareLinks;
	public boolean                     shareButtonSocialPosts;
	public boolean                     enableSso;
	public boolean                     enableGoogleTranslate;
	public boolean                     enableMyContentCategory;
	public String                      shareDialogVersion;
	public boolean                     enableShareDialogV8;
	public boolean                     enableUsernameSignOn;
	public boolean                     enableMessages;
	public boolean                     enableEmailSignOn;
	public boolean                     enableEmailForUsernameUsers;
	public boolean                     usePersistentAuthentication;
	public String                      ssoLogoutUrl;
	/**
	 * Category id as a long; left at 0 when unassigned.
	 */
	public long                        featuredContentCategoryId;
	public DsApiFacebookMessengerConfig facebookMessengerConfig;
	/**
	 * Size limit as a long with no unit stated here, unlike documentAttachmentMaxFileSizeInMb
	 * below.
	 */
	public long                        maximumVideoFileSize;
	public String                      registrationPrivacyType;
	public boolean                     enhancedSharingFlow;

	public String articleRoutingBaseUrl;
	/**
	 * These string lists stay null, not empty, when never assigned.
	 */
	public ArrayList<String> enabledProcessors;


	public ArrayList<String> whiteListDomains;

	public boolean                     enableUserGeolocation;
	/**
	 * Plain text that this class stores without parsing.
	 */
	public String                      mobileUserGeoLocationRules;
	public String scimDivisionType;

	public boolean allowSearchEngineIndexing;

	public boolean enableDocumentAttachments;
	public int documentAttachmentMaxFileUploadCount;
	public long documentAttachmentMaxFileSizeInMb;
	public String googleAnalyticsId;
	public String reportPostEmail;
	public boolean requireSmsPinVerification;
	public boolean enableInviteContacts;
	public boolean enableMemberToMemberInvites;
	public boolean enableMemberToMemberMessages;
	public boolean enableMobileApps;
	public boolean enableSurveys;
	public boolean enableWelcomeBanner;
	public boolean enableLeaderboards;

	public boolean enableSensitiveFormAutocomplete;
	public boolean enableOrganizationalHierarchy;

	public boolean enableBiometricAuthentication;
	public boolean enableEditProfileImage;
	public String emailVisibility;
	public String emailVerification;
	public String userNameVerification;

	public boolean enableNewMemberInvitations;
	public boolean enableSms;
	public boolean enableMobileOverlayTips;
	public boolean enableCustomPages;
	public String ssoBlankEmailFakeDomain;
	public boolean enableEmailFeatures;
	public boolean enableShareByEmail;
	public boolean enableNativeMobileSharing;

	public boolean enableSharingStatsCsvDownload;
	public String ssoEmailCollectionMode;
	/**
	 * Expiry time as a Date; null when no value is set.
	 */
	public Date supportAccessExpiration;
	public boolean enableMobileManagerContentCreation;
	public boolean managerOnlySignIn;

	public boolean enableSsoCertificateAuthentication;
	public boolean enableLinkedInClickTracking;
	public int liveStreamMaxLengthInSeconds;
	public boolean enableVideoLiveStreaming;

	public boolean memberCanEditDivisionsAfterOnboarding;
	public boolean enableMemberPhoneNumber;
	public boolean enableFacebookBotTrap;
	public boolean enableFullProfiles;
	public boolean enableUserDirectory;

	/**
	 * Upper bound on divisions as an int; nothing in this class enforces it.
	 */
	public int maxDivisions;



	/**
	 * Returns null in two cases, both caught: the field is null, where valueOf throws
	 * NullPointerException, or its text matches no constant, where valueOf throws
	 * IllegalArgumentException.
	 */
	public AllowImageSubmissionEnum getAllowImageSubmission() {
		try {
			return AllowImageSubmissionEnum.valueOf(allowImageSubmission);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Matching is exact and case-sensitive, so text that differs from a constant name only in
	 * letter case also yields null.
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
	 * Applies the same parse as the tag and categorize getters to allowUsersToTargetPosts.
	 */
	public AllowOrRequireEnum getAllowUsersToTargetPosts() {
		try {
			return AllowOrRequireEnum.valueOf(allowUsersToTargetPosts);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses emailVisibility; null for missing or unknown text.
	 */
	public EmailVisibilityEnum getEmailVisibility() {
		try {
			return EmailVisibilityEnum.valueOf(emailVisibility);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Email and user name verification share VerificationOptionEnum but read separate fields, so
	 * either can be null on its own.
	 */
	public VerificationOptionEnum getEmailVerification() {
		try {
			return VerificationOptionEnum.valueOf(emailVerification);
		} catch (Exception e) {
			return null;
		}
	}

	public VerificationOptionEnum getUserNameVerification() {
		try {
			return VerificationOptionEnum.valueOf(userNameVerification);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * enableSuggestedShareText is text parsed into EnableSuggestedShareTextEnum, not a boolean
	 * flag.
	 */
	public EnableSuggestedShareTextEnum getEnableSuggestedShareText() {
		try {
			return EnableSuggestedShareTextEnum.valueOf(enableSuggestedShareText);
		} catch (Exception e) {
			return null;
		}
	}



	/**
	 * Null when registrationPrivacyType is unset or unrecognised.
	 */
	public RegistrationPrivacyTypeEnum getRegistrationPrivacyType() {
		try {
			return RegistrationPrivacyTypeEnum.valueOf(registrationPrivacyType);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses shareDialogVersion only; the separate boolean enableShareDialogV8 is not consulted.
	 */
	public ShareDialogVersions getShareDialogVersion() {
		try {
			return ShareDialogVersions.valueOf(shareDialogVersion);
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Stores toString() of the constant. The matching getter reads it back only if toString()
	 * returns the constant's name, which holds unless the enum overrides it.
	 */
	public void setAllowImageSubmission(AllowImageSubmissionEnum allowImageSubmissionEnum) {
		this.allowImageSubmission = allowImageSubmissionEnum.toString();
	}

	public void setAllowUsersToCategorizePosts(AllowOrRequireEnum allowOrRequire) {
		this.allowUsersToCategorizePosts = allowOrRequire.toString();
	}

	public void setAllowUsersToTagPosts(AllowOrRequireEnum allowOrRequire) {
		this.allowUsersToTagPosts = allowOrRequire.toString();
	}

	public void setAllowUsersToTargetPosts(AllowOrRequireEnum allowOrRequire) {
		this.allowUsersToTargetPosts = allowOrRequire.toString();
	}


	/**
	 * Overwrites any earlier text; the setter cannot clear the field, since a null argument
	 * throws.
	 */
	public void setEmailVisibility(EmailVisibilityEnum emailVisibility) {
		this.emailVisibility = emailVisibility.toString();
	}

	public void setEmailVerification(VerificationOptionEnum verificationOption) {
		this.emailVerification = verificationOption.toString();
	}

	public void setUserNameVerification(VerificationOptionEnum verificationOption) {
		this.userNameVerification = verificationOption.toString();
	}

	public void setEnableSuggestedShareText(EnableSuggestedShareTextEnum suggestedShareText) {
		this.enableSuggestedShareText = suggestedShareText.toString();
	}

	/**
	 * Like the other getters, it catches Exception broadly and returns null rather than
	 * propagating.
	 */
	public ExternalAuthenticationBehaviorEnum getExternalAuthenticationBehavior() {
		try {
			return ExternalAuthenticationBehaviorEnum.valueOf(externalAuthenticationBehavior);
		} catch (Exception e) {
			return null;
		}
	}

	public void setRegistrationPrivacyType(RegistrationPrivacyTypeEnum registrationPrivacyTypeEnum) {
		this.registrationPrivacyType = registrationPrivacyTypeEnum.toString();
	}

	public void setExternalAuthenticationBehavior(ExternalAuthenticationBehaviorEnum externalAuthenticationBehaviorEnum) {
		this.externalAuthenticationBehavior = externalAuthenticationBehaviorEnum.toString();
	}

	public void setShareDialogVersion(ShareDialogVersions shareDialogVersions) {
		this.shareDialogVersion = shareDialogVersions.toString();
	}


	/**
	 * Null for missing or unknown scimDivisionType text.
	 */
	public DsApiEnums.ScimDivisionTypeEnum getScimDivisionType() {
		try {
			return DsApiEnums.ScimDivisionTypeEnum.valueOf(scimDivisionType);
		} catch (Exception e) {
			return null;
		}
	}

	public void setScimDivisionType(DsApiEnums.ScimDivisionTypeEnum scimDivisionTypeEnum) {
		this.scimDivisionType = scimDivisionTypeEnum.toString();
	}

	/**
	 * ssoEmailCollectionMode maps to EmailCollectionModeEnum; null for missing or unknown text.
	 */
	public EmailCollectionModeEnum getSsoEmailCollectionMode() {
		try {
			return EmailCollectionModeEnum.valueOf(ssoEmailCollectionMode);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null argument throws NullPointerException before the field changes.
	 */
	public void setSsoEmailCollectionMode(EmailCollectionModeEnum emailCollectionMode) {
		this.ssoEmailCollectionMode = emailCollectionMode.toString();
	}

}
