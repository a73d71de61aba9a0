/*
 * Holds a community's mobile app settings as public fields: text, URLs, colors, feature flags,
 * counts, size limits, lists and nested configuration objects. Five settings are stored as raw
 * strings and reached through typed getter and setter pairs. Each getter parses its string with
 * the matching DsApiEnums type's valueOf and returns null when the string is null or names no
 * constant. Each setter stores the enum's toString().
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPrivateMobileCommunityInfo
{
  public String aboutPageText;
  public String appDownloadsUrl;
  public String androidAppDownloadUrl;
  public String androidAppMinimumVersion;
  public String androidAppUpdateMessageVersion;
  public String androidAppBelowMinimumVersionMessage;
  public boolean bypassConnectChannelsDuringSignup;
  public DsApiCoverImage coverImage;
  public boolean customPagesEnabled;
  public String defaultInterfaceLanguage;
  public boolean documentAttachmentsEnabled;
  public int documentAttachmentMaxFileUploadCount;
  public long documentAttachmentMaxFileSizeInMb;
  public boolean enableSsoMixedMode;
  public ArrayList<String> enabledProcessors;
  /**
   * Raw string behind getExternalAuthenticationBehavior; it can hold any text, including values
   * that match no enum constant, and the getter then reports null.
   */
  public String externalAuthenticationBehavior;
  public String iOSAppDownloadUrl;
  public String iOSAppMinimumVersion;
  public String iOSAppUpdateMessageVersion;
  public String iOSAppBelowMinimumVersionMessage;
  public boolean isAccountVerificationRequired;
  public boolean isAnonymousNewsFeedAccessAllowed;
  public boolean isBiometricAuthenticationEnabled;
  public boolean isEmailEnabled;
  public boolean isEmailEnabledForUsernameUsers;
  public boolean isEnhancedSharingFlowEnabled;
  public boolean isEventStreamingEnabled;
  public boolean isFacebookNativeSharingEnabled;
  public boolean isInviteContactsEnabled;
  public boolean isMemberToMemberInvitesEnabled;
  public boolean isMessagesEnabled;
  public boolean isSmsEnabled;
  public boolean isSsoCertificateAuthenticationEnabled;
  public boolean isUserDirectoryEnabled;
  public boolean isUsePersistentAuthenticationEnabled;
  public boolean isUserGeoLocationEnabled;
  public boolean ssoEnabled;
  public String landingPageCategoryLabel;
  public int liveStreamMaxLengthInSeconds;
  public long maximumVideoFileSize;
  public String mobileAccentColor;
  public boolean allowAutoBroadcastOnUserImport;
  public boolean isEditProfileImageEnabled;
  public DsApiLinkedInNativeConfig linkedInNativeConfig;
  public boolean isFacebookMessengerEnabled;
  public boolean isImageSubmissionEnabled;
  public boolean isMemberProfilesEnabled;
  public boolean isMemberToMemberMessagesEnabled;
  public boolean isMobileManagerContentCreationEnabled;
  public boolean mobileAppsEnabled;
  public boolean isOrganizationalHierarchyEnabled;
  public boolean uploadAddressBookContacts;
  public String mobileTintColor;
  public String userGeoLocationRules;
  public ArrayList<DsApiOtherSharingOptionConfig> otherSharingOptionConfigs;
  public String packageName;
  public ArrayList<String> whitelistDomains;
  public boolean instagramSupportEnabled;
  public boolean mobileOverlayTipsEnabled;
  public DsApiPasswordComplexity passwordComplexity;
  public String primaryArticleStreamReferenceName;
  public String reportPostEmail;
  public boolean isShareDialogV8Enabled;
  /**
   * Raw string behind getRegistrationPrivacyType; read and written through the typed pair below.
   */
  public String registrationPrivacyType;
  /**
   * Raw string behind getShareDialogVersions, parsed into DsApiEnums.ShareDialogVersions on each
   * get.
   */
  public String shareDialogVersions;
  public int maxNumberOfScheduledShares;
  /**
   * Raw string behind getShowEmails, parsed into EmailVisibilityEnum on each get.
   */
  public String showEmails;
  public boolean isShowPostShareLinksEnabled;
  public boolean showShareButtonOnSocialPosts;
  public String squareLogoUrl;
  /**
   * Raw string behind getTermsAndConditionsLevel, parsed into TermsAndConditionsLevelEnum on each
   * get.
   */
  public String termsAndConditionsLevel;
  public String termsAndConditionsText;
  public String termsAndConditionsTitle;
  public DsApiTwitterNativeConfig twitterNativeConfig;
  public DsApiXingNativeConfig xingNativeConfig;
  public DsApiPrivateCommunityLayout layout;

  /**
   * Parses the field on every call, with no caching. A null field makes valueOf throw
   * NullPointerException and an unmatched name makes it throw IllegalArgumentException. Both are
   * swallowed and end in the null return, so a null result means either unset or unrecognized. The
   * other four getters follow the same pattern.
   */
  public DsApiEnums.ExternalAuthenticationBehaviorEnum getExternalAuthenticationBehavior()
  {
    try
    {
      return DsApiEnums.ExternalAuthenticationBehaviorEnum.valueOf(this.externalAuthenticationBehavior);
    }
    catch (Exception e) {}
    return null;
  }
  
  public DsApiEnums.RegistrationPrivacyTypeEnum getRegistrationPrivacyType() {
    try { return DsApiEnums.RegistrationPrivacyTypeEnum.valueOf(this.registrationPrivacyType);
    }
    catch (Exception e) {}
    return null;
  }
  
  public DsApiEnums.ShareDialogVersions getShareDialogVersions() {
    try { return DsApiEnums.ShareDialogVersions.valueOf(this.shareDialogVersions);
    }
    catch (Exception e) {}
    return null;
  }
  
  public DsApiEnums.EmailVisibilityEnum getShowEmails() {
    try { return DsApiEnums.EmailVisibilityEnum.valueOf(this.showEmails);
    }
    catch (Exception e) {}
    return null;
  }
  
  public DsApiEnums.TermsAndConditionsLevelEnum getTermsAndConditionsLevel()
  {
    try
    {
      return DsApiEnums.TermsAndConditionsLevelEnum.valueOf(this.termsAndConditionsLevel);
    }
    catch (Exception e) {}
    return null;
  }
  
  /**
   * A null argument throws NullPointerException from toString, so the setters cannot clear a
   * field; assign the public string field directly for that. The getter finds the constant again
   * only if toString returns the constant's name.
   */
  public void setExternalAuthenticationBehavior(DsApiEnums.ExternalAuthenticationBehaviorEnum value) {
    this.externalAuthenticationBehavior = value.toString();
  }
  
  public void setRegistrationPrivacyType(DsApiEnums.RegistrationPrivacyTypeEnum value) { this.registrationPrivacyType = value.toString(); }
  public void setShareDialogVersions(DsApiEnums.ShareDialogVersions value) {
    this.shareDialogVersions = value.toString();
  }
  
  public void setShowEmails(DsApiEnums.EmailVisibilityEnum value) { this.showEmails = value.toString(); }
  public void setTermsAndConditionsLevel(DsApiEnums.TermsAndConditionsLevelEnum value) {
    this.termsAndConditionsLevel = value.toString();
  }
}
