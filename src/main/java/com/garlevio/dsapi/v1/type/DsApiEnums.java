package com.garlevio.dsapi.v1.type;

/**
 * Namespace for the API's enumerations. The type classes store these values as strings and convert
 * them with valueOf and toString, so each constant's name is its string form. Renaming or recasing
 * a constant makes existing strings convert to null.
 */
public class DsApiEnums {

    /**
     * Used to specify the verification status of a comment.
     *
     */
    public enum VerificationOptionEnum {

        /**
         * Always ask for verification.
         *
         */
        Always,

        /**
         * Ask for verification if the user's credentials do not match an existing account.
         *
         */
        Mismatch,

        /**
         * Do not ask for verification.
         *
         */
        Off
    }

    /**
     * Used to represent different statuses a user can be in.
     *
     */
    public enum UserStatusEnum {

        /**
         * User has accepted invitation.
         *
         */
        New,

        /**
         * User has completed registration.
         *
         */
        Active,

        /**
         * User account is archived.
         *
         */
        Archived,

        /**
         * User account is suspended.
         *
         */
        Suspended,

        /**
         * User has been created by email address, but hasn't accepted an invitation yet.
         *
         */
        Preregistered,

        /**
         * User registration is waiting for approval.
         *
         */
        PendingApproval,

        /**
         * User registration is rejected.
         *
         */
        Rejected
    }

    /**
     * Used to represent different roles in a system, to be used to check access permissions.
     *
     */
    public enum UserRoleEnum {

        /**
         * System Admin.
         *
         */
        Admin,

        /**
         * CMS article creator.
         *
         */
        ArticleAuthor,

        /**
         * Community member.
         *
         */
        Member,

        /**
         * CMS article editor.
         *
         */
        Manager
    }

    /**
     * Used to represent different statuses a notification can be in.
     *
     */
    public enum UserNotificationState {

        /**
         * Notification has not yet been acknowledged.
         *
         */
        New,

        /**
         * Notification has been acknowledged but not yet read.
         *
         */
        Acknowledged,

        /**
         * Notification has been read.
         *
         */
        Read,

        /**
         * Notification has been hidden.
         *
         */
        Hidden
    }

    /**
     * Used to indicate the priority of a notification.
     *
     */
    public enum UserNotificationPriorityEnum {

        /**
         * Notification is of low priority.
         *
         */
        Low,

        /**
         * Notification is of normal priority.
         *
         */
        Normal,

        /**
         * Notification is of high priority.
         *
         */
        High,

        /**
         * Notification is of urgent priority.
         *
         */
        Urgent
    }

    /**
     * Additional data types to include in user results.
     *
     */
    public enum UserIncludesEnum {

        /**
         * Include the user's channels.
         *
         */
        Channels,

        /**
         * Include the user's available images.
         *
         */
        Images,

        /**
         * Include the user's affiliations.
         *
         */
        Affiliations,

        /**
         * Include the user's schedule settings.
         *
         */
        ScheduleSettings
    }

    /**
     * Used to specify user display name.
     *
     */
    public enum UserDisplayNameEnum {

        /**
         * Full display name.
         *
         */
        Full,

        /**
         * Short display name.
         *
         */
        Short
    }

    /**
     * Types of criteria to search.
     *
     */
    public enum UserDirectorySearchType {

        /**
         * Return results that contain the specified search string.
         *
         */
        Contains,

        /**
         * Return results that start with the specified search string.
         *
         */
        StartsWith
    }

    /**
     * Used to look up the user by specific identifier.
     *
     */
    public enum UserDetailsTypeEnum {

        /**
         * User's attributes.
         *
         */
        Attribute,

        /**
         * User's divisions.
         *
         */
        Division,

        /**
         * User's email.
         *
         */
        Email,

        /**
         * User's identifier.
         *
         */
        Identifier,

        /**
         * Community name identifies the user's organizational manager.
         *
         */
        OrganizationalManager,

        /**
         * Community name identifies users organizational reports.
         *
         */
        OrganizationalReports,

        /**
         * User's phone number.
         *
         */
        PhoneNumber,

        /**
         * User's profile question.
         *
         */
        ProfileQuestion,

        /**
         * User's tags/account channel name.
         *
         */
        Tags,

        /**
         * User's member targets.
         *
         */
        Target,

        /**
         * User's timezone.
         *
         */
        TimeZone
    }

    /**
     * Used to represent different statuses a user's channel can be in.
     *
     */
    public enum UserChannelStatusEnum {

        /**
         * User's channel is currently valid and in use by the user.
         *
         */
        Active,

        /**
         * User's channel is archived.
         *
         */
        Archived,

        /**
         * User's channel credentials are no longer valid and authorization by the user is required.
         *
         */
        AuthRequired
    }

    /**
     * Last used source of user activity.
     *
     */
    public enum UserActivitySourceEnum {

        /**
         * Declared first, so Unknown has ordinal 0 and comes first in values(), EnumSet and
         * EnumMap iteration.
         */
        Unknown,

        /**
         * Member's activity from Web.
         *
         */
        Web,

        /**
         * Member's activity from DesktopWeb.
         *
         */
        DesktopWeb,

        /**
         * Member's activity from MobileWeb.
         *
         */
        MobileWeb,

        /**
         * Member's activity from iOS Mobile App.
         *
         */
        IOS,

        /**
         * Member's activity from Android Mobile App.
         *
         */
        Android,

        /**
         * Member's activity from Manager App.
         *
         */
        ManagerApp,

        /**
         * Undocumented constant. It still has to keep this exact spelling for any string converted
         * by name.
         */
        Internal,

        /**
         * Member's activity from Self Service Registration.
         *
         */
        SelfService,

        /**
         * Member's activity from Internal API.
         *
         */
        Api,

        /**
         * Member's activity from Public API.
         *
         */
        PublicApi,

        /**
         * Spelled in capitals, unlike most constants here. valueOf("Sms") throws, so the string
         * must read exactly SMS.
         */
        SMS,

        /**
         * Member's activity from Salesforce channel.
         *
         */
        Salesforce,

        /**
         * Member's activity from Jive channel.
         *
         */
        Jive,

        /**
         * Undocumented constant. Its position shifts the ordinals of every constant after it, so
         * ordinals must never be persisted in place of names.
         */
        Migrated,

        /**
         * Member's activity from SAP Jam channel.
         *
         */
        SapJam,

        /**
         * Member's activity from Facebook Messenger channel.
         *
         */
        FacebookMessenger,

        /**
         * Member's activity from DesktopApp.
         *
         */
        DesktopApp,

        /**
         * All is an ordinary constant. values() and EnumSet.allOf return it together with the
         * other sources, so a loop meant to visit each source one by one has to skip it.
         */
        All,

        /**
         * Member's activity from SERP (SharePoint channel).
         *
         */
        SharePoint
    }

    /**
     * Used to specify the reason why a user has received a notification.
     *
     */
    public enum UserActivityReasonEnum {

        /**
         * Declared first, so Unknown has ordinal 0. Several reasons here share names with
         * NotificationEventType (MessageAlert, UserMention, ShareFollowup, PostApproval,
         * InactiveMemberRetention, PostAutoNotification), but BirthdayMilestone and
         * WorkAnniversaryMilestone do not match Birthday and WorkAnniversary there.
         */
        Unknown,

        /**
         * User has received a notification for the Manager Broadcast feature.
         *
         */
        Broadcast,

        /**
         * User has received a notification.
         *
         */
        Notification,

        /**
         * User has received a notification by SMS.
         *
         */
        SMS,

        /**
         * User has received an organic notification.
         *
         */
        Organic,

        /**
         * User has received a digest summary of a community.
         *
         */
        Digest,

        /**
         * User has received a sharing notification.
         *
         */
        ShareFollowup,

        /**
         * User has received a notification from post approval.
         *
         */
        PostApproval,

        /**
         * User has received a notification from the inactivity retention campaign.
         *
         */
        InactiveMemberRetention,

        /**
         * User has received a notification from other users' comments.
         *
         */
        MessageAlert,

        /**
         * User has received a tagged mentions.
         *
         */
        UserMention,

        /**
         * User has received a notification from one of the recommendations: either people you may know,
         * channels you may like or interests you may like.
         *
         */
        Recommendation,

        /**
         * User has received an invitation.
         *
         */
        Invitation,

        /**
         * User has received an invitation reminder.
         *
         */
        InvitationReminder,

        /**
         * User has  received an invite link.
         *
         */
        InvitationLink,

        /**
         * User has received a notification via the Post AutoNotification feature.
         *
         */
        PostAutoNotification,

        /**
         * User has received a notification on their birthday
         *
         */
        BirthdayMilestone,

        /**
         * User has received an notification on their work anniversary
         *
         */
        WorkAnniversaryMilestone
    }

    /**
     * Used to specify trending type.
     *
     */
    public enum TrendingTypeEnum {

        /**
         * Based on popularity score.
         *
         */
        Score,

        /**
         * Based on most views.
         *
         */
        Views,

        /**
         * Based on most likes.
         *
         */
        Likes,

        /**
         * Based on most comments.
         *
         */
        Comments,

        /**
         * Based on most shares.
         *
         */
        Shares
    }

    /**
     * Component used to create translations.
     *
     */
    public enum TranslationItemEnum {

        /**
         * Translation for post title.
         *
         */
        Title,

        /**
         * Translation for post description.
         *
         */
        Description,

        /**
         * Translation for post content.
         *
         */
        Content,

        /**
         * Translation for post link title.
         *
         */
        LinkTitle,

        /**
         * Translation for suggested share text for post.
         *
         */
        SuggestedShareText
    }

    /**
     * Used to configure the T&Cs display behaviour.
     *
     */
    public enum TermsAndConditionsLevelEnum {

        /**
         * Users must agree to the terms and conditions by ticking an acceptance checkbox.
         *
         */
        Checkbox,

        /**
         * Users must scroll to the bottom of the terms and conditions text before they can proceed.
         *
         */
        ScrollAndAccept
    }

    /**
     * Supported types of Survey.
     *
     */
    public enum SurveyType {

        /**
         * Standard Survey.
         *
         */
        Standard,

        /**
         * Discussion feed based Quick Poll.
         *
         */
        QuickPoll
    }

    /**
     * Status of a survey. Created, Active and Finished follow from the current time relative to
     * the start and end dates, while Archived is a separate state that stops editing.
     */
    public enum SurveyStatusEnum {

        /**
         * The survey has been created, but it has not yet started - the current date/time is before its
         * start date.
         *
         */
        Created,

        /**
         * The survey is active - the current date/time is between its start and end dates.
         *
         */
        Active,

        /**
         * The survey has finished - the current date/time is after its end date.
         *
         */
        Finished,

        /**
         * The survey has been archived and is no longer editable.
         *
         */
        Archived
    }

    /**
     * Type of a survey question. NetPromoterScore is fixed at 0 to 10, whereas Rating uses a set
     * range of integer values.
     */
    public enum SurveyQuestionTypeEnum {

        /**
         * Freeform text entry.
         *
         */
        FreeForm,

        /**
         * Single selection; 'other option text' may be supplied.
         *
         */
        MultipleChoice,

        /**
         * Allow multiple selections; 'other option text' may be supplied.
         *
         */
        MultiSelect,

        /**
         * A ranking question; all answer options must be specified and assigned a ranking order.
         *
         */
        Ranking,

        /**
         * Rating question, with a set range of integer values.
         *
         */
        Rating,

        /**
         * Ranking question, with a zero to ten score.
         *
         */
        NetPromoterScore
    }

    /**
     * The status of a derived component.
     *
     */
    public enum StatusEnum {

        /**
         * Only two states exist. Any other string, including a lowercase "active", makes valueOf
         * throw.
         */
        Active,

        /**
         * Adding a constant here also extends the set of strings that convert successfully by
         * name.
         */
        Archived
    }

    /**
     * Kind of short URL. Email, CutAndPaste, Facebook, Twitter, Xing and LinkedIn also exist in
     * ChannelTypeEnum. UserChannel and ShareSheet do not, so ChannelTypeEnum.valueOf on their
     * names throws; ChannelTypeEnum spells its version MobileShareSheet.
     */
    public enum ShortUrlTypeEnum {

        /**
         * Declared first, so it has ordinal 0.
         */
        UserChannel,

        Email,

        CutAndPaste,

        Facebook,

        Twitter,

        /**
         * Same spelling as ChannelTypeEnum.Xing, so conversion by name between the two works for
         * this value.
         */
        Xing,

        /**
         * Differs from ChannelTypeEnum.MobileShareSheet, so conversion by name fails for this
         * value.
         */
        ShareSheet,

        LinkedIn
    }

    /**
     * Optional component used to control the Facebook Share window version.
     *
     */
    public enum ShareDialogVersions {

        /**
         * Standard link dialog, current version.
         *
         */
        Default,

        /**
         * Earlier deprecated share dialog version.
         *
         */
        V8
    }

    /**
     * Type of sharable item.
     *
     */
    public enum SharableItemTypeEnum {

        /**
         * Article sharable type.
         *
         */
        Article
    }

    /**
     * The type of source device for a session is reported via the User-Agent header (if present).
     *
     */
    public enum SessionDeviceType {

        /**
         * Declared first, so it has ordinal 0. Unknown and Other are distinct constants, and code
         * that treats them alike must list both.
         */
        Unknown,

        Android,

        DesktopApp,

        /**
         * Spelled iOS here and in MobileDeviceTypeEnum, but IOS in UserActivitySourceEnum and
         * LogTypeEnum. Because valueOf is case-sensitive, converting between those enums by name
         * throws for this value.
         */
        iOS,

        ManagerApp,

        Other,

        Web
    }

    /**
     * Search target for a request. It has the same constants as SearchRequestResponseType plus
     * All.
     */
    public enum SearchRequestType {

        Post,

        User,

        Group,

        Tag,

        Email,

        /**
         * All exists only on the request side. SearchRequestResponseType.valueOf("All") throws, so
         * mapping a request type to a response type by name must handle it separately.
         */
        All
    }

    /**
     * Type of a search result. It mirrors SearchRequestType without All, so each result names
     * exactly one kind.
     */
    public enum SearchRequestResponseType {

        Post,

        User,

        Group,

        Tag,

        Email
    }

    /**
     * Supported types of SCIM division attribute for user records.
     *
     */
    public enum ScimDivisionTypeEnum {

        /**
         * SCIM field base type
         *
         */
        Group,

        /**
         * Value extracted from extension object, where the type is a string.
         *
         */
        UserExtensionString,

        /**
         * Values extracted from extension object, where the type is an array
         *
         */
        UserExtensionArray
    }

    /**
     * Used to indicate whether post will send immediately, manually, or automatically send out with
     * notifications enables.
     *
     */
    public enum ScheduleTypeEnum {

        /**
         * Post will be sent immediately.
         *
         */
        Now,

        /**
         * Post will be scheduled manually.
         *
         */
        Manual,

        /**
         * Post will be scheduled automatically.
         *
         */
        Auto
    }

    /**
     * Registration page privacy. Whitelist limits registration by email domain, and its string
     * form is the word Whitelist.
     */
    public enum RegistrationPrivacyTypeEnum {

        /**
         * Public registration page.
         *
         */
        Public,

        /**
         * Email domain limited registration page.
         *
         */
        Whitelist
    }
    /**
     * Enumeration of user interaction types with a post that can be audited
     * using API calls.
     */
    public enum ProviderReactionTypeEnum {

        /**
         * Comment bucket, alongside the Share and Like buckets below.
         */
        Comment,

        /**
         * Bucket representing share actions on a provider.
         */
        Share,

        /**
         * Bucket representing like actions on a provider platform.
         */
        Like
    }

    /**
     * Selector for a provider list. Only these three names convert, and All is a value of its own.
     */
    public enum ProviderListTypeEnum {

        AddChannel,

        LoginRegistration,

        /**
         * Declared last. Adding constants before it changes its ordinal.
         */
        All
    }

    /**
     * Kind of profile question. SingleAnswer and MultipleAnswer differ from FreeText in having set
     * answers.
     */
    public enum ProfileQuestionTypeEnum {

        /**
         * For profile question type SingleAnswer.
         *
         */
        SingleAnswer,

        /**
         * For profile question type MultipleAnswer.
         *
         */
        MultipleAnswer,

        /**
         * For profile question type FreeText.
         *
         */
        FreeText
    }

    /**
     * Whether a post can be shared. There is no third state, so a missing string converts to null
     * rather than to either constant.
     */
    public enum PostSharingStateEnum {

        Shareable,

        NonShareable
    }

    /**
     * Channel for post notifications. SMS is named Mobile here, while other enums use SMS, so
     * conversion by name does not line up for it.
     */
    public enum PostNotificationTypeEnum {

        /**
         * To notify in app.
         *
         */
        InApp,

        /**
         * To notify via email.
         *
         */
        Email,

        /**
         * To notify via sms.
         *
         */
        Mobile
    }

    /**
     * Extra post data to include. Content and RawContent are separate constants, and RawContent
     * carries relative URLs.
     */
    public enum PostIncludesEnum {

        Content,

        /**
         * Include the HTML source of the posts's content with relative URLs.
         *
         */
        RawContent,

        /**
         * Undocumented constant. The name must match exactly for by-name conversion.
         */
        Images,

        WatchVideo,

        Documents,

        Source,

        /**
         * Survey also exists in ArticleTypeEnum and ActivityActionEnum. Those are distinct types,
         * so this constant cannot be passed where one of them is expected.
         */
        Survey
    }

    /**
     * Stored as a string in DsApiManageUserPostConfig.postAutoNotification and parsed there with
     * valueOf. Only Enabled and Disabled convert; anything else, or null, gives null.
     */
    public enum PostAutoNotificationStatusEnum {

        /**
         * Attempt to send the post as a notification if it matches criteria in one of the group's
         * subscriptions.
         *
         */
        Enabled,

        /**
         * Prevents notifications from being sent for this post.
         *
         */
        Disabled
    }

    /**
     * The type of organization to search.
     *
     */
    public enum OrganizationalSearchTypeEnum {

        /**
         * Return only users that are direct reports to the given manager.
         *
         */
        DirectReports,

        /**
         * Return all users that are direct reports and indirect reports to the given manager.
         *
         */
        ExtendedReports,

        /**
         * Return top level group, reporting relationships information for each user and the users.
         *
         */
        FullOrganization
    }

    /**
     * Kind of notification event. Several names match UserActivityReasonEnum, but Birthday and
     * WorkAnniversary there carry a Milestone suffix.
     */
    public enum NotificationEventType {

        /**
         * Declared first, so it has ordinal 0.
         */
        Unknown,

        /**
         * Email sent when an article is broadcast to a community member.
         *
         */
        ArticleBroadcast,

        /**
         * Email sent when a community member is invited to join the community.
         *
         */
        InvitationFromMember,

        /**
         * Email sent when a new MemberDigest article is created and the community member has opted in to receive
         * community updates via email.
         *
         */
        MemberDigest,

        /**
         * Email sent when a community member has created an account in a community that is public, i.e. not invitation
         * only.
         *
         */
        MemberWelcome,

        /**
         * Email sent when a community member submits a comment on an article.
         *
         */
        MessageAlert,

        /**
         * Email sent when a community member requests a password reset in self-service for an account.
         *
         */
        ResetPassword,

        /**
         * Email sent when a community member requests their username/email in self-service of an account.
         *
         */
        ForgotUserName,

        /**
         * Email sent when a community member has submitted content to a community via email, but it failed due to the
         * sender not matching an account in the community.
         *
         */
        SubmitByEmailError,

        /**
         * Email sent when a community member has submitted content to a community via email successfully.
         *
         */
        SubmitByEmailSuccess,

        /**
         * Email sent when a community member creates an account on a community that requires email verification during
         * self-service signup.
         *
         */
        VerifyAccount,

        /**
         * Email sent when someone shares content to a connected channel.
         *
         */
        ShareFollowup,

        /**
         * Template for all email notifications in the community, providing the header and footer.
         *
         */
        GlobalLayout,

        /**
         * Email sent when an administrator requests access when logging in using SSO.
         *
         */
        LoginGrantRequest,

        /**
         * Email sent when a community member has initiated, but not completed self-service registration.
         *
         */
        CompleteRegistrationReminder,

        /**
         * Email sent when an invited community member has not accepted the invitation created for them.
         *
         */
        InvitationReminder,

        /**
         * Email format used when someone has shared content to social channels by email.
         *
         */
        ShareByEmail,

        /**
         * Email format of a community summary statistics.
         *
         */
        CommunityStatisticsSummary,

        /**
         * Email sent when a new article is read to be reviewed in a community where an auto approve process is used.
         *
         */
        PostApproval,

        /**
         * Email sent when an article is ready to be reviewed in a community where the manual approval process is used.
         *
         */
        PostSubmit,

        /**
         * Email sent when a community member has not logged into a community for a future defined number of days.
         *
         */
        InactiveMemberRetention,

        /**
         * Email sent by administrators when creating a new community member from an invitation.
         *
         */
        UserCreationComplete,

        /**
         * Device notification sent for chat message activity.
         *
         */
        ChatPush,

        /**
         * Email sent when one community member has liked a comment on an article written by another community member.
         *
         */
        ArticleCommentLike,

        /**
         * Email sent when a community member has replied to another community member's comment on an article.
         *
         */
        ArticleCommentReply,

        /**
         * Email sent when a community member is mentioned in a comment on an article.
         *
         */
        UserMention,

        /**
         * Device notification sent to a community member when someone has mentioned them a comment on an article.
         *
         */
        MentionPush,

        /**
         * Text message sent to a member's mobile phone with a one-time password for logging in.
         *
         */
        SmsVerification,

        /**
         * Facebook Messenger reply to the user that they have successfully opted out of receiving messages from the
         * community.
         *
         */
        FacebookMessengerOptOut,

        /**
         * Pre-configured digest email sent to community administrators when the community or a channel has received new
         * submissions/comments.
         *
         */
        NewComments,

        /**
         * Pre-configured email sent to community administrators asking them to review and approve a new member submitted
         * article.
         *
         */
        ManualApproval,

        /**
         * Email sent to a community member when they have selected a pre-defined report in the export community report
         * section.
         *
         */
        ReportGenerated,

        /**
         * Email sent to community administrators and social account owners if a user is not using the mobile app and
         * should be.
         *
         */
        MobileUsageLapseReminder,

        /**
         * Email sent to community administrators notifying them that connected social media account has been
         * disconnected.
         *
         */
        UserChannelDisconnected,

        /**
         * Email sent to a member to notify them that an article that they submitted was not able to be posted to the
         * feed.
         *
         */
        DirectShareError,

        /**
         * Device notification sent when a community member has setup an alert for a keyword or category.
         *
         */
        PostAutoNotification,

        /**
         * Device Notification sent to community members when an article is set to expire
         *
         */
        ExpiredFeed,

        /**
         * Device notification sent to community members when a live video starts.
         *
         */
        LiveStreamPush,

        /**
         * Undocumented constant between LiveStreamPush and Birthday. Inserting constants shifts
         * the ordinals of the ones after it.
         */
        Navigation,

        /**
         * Device notification sent to community members on their birthday
         *
         */
        Birthday,

        /**
         * Device notification sent to community members on their work anniversary
         *
         */
        WorkAnniversary,

        /**
         * Device notification sent to community members when they earned an award for watching a live video stream
         *
         */
        AwardEarned
    }

    /**
     * How the app was brought up from a notification: the default path, or the notification bar
     * when the app is not in the foreground or fails to launch.
     */
    public enum NotificationActionSource {

        /**
         * The default method to show the app when foreground.
         *
         */
        Default,

        /**
         * Used when the app does not exist in foreground or there is an error when it tries to launch.
         *
         */
        NotificationBar
    }

    /**
     * Kind of member device. It includes SMS, Web and FacebookMessenger as well as the two
     * platforms, and spells iOS in mixed case.
     */
    public enum MobileDeviceTypeEnum {

        Android,

        /**
         * Mixed-case iOS. valueOf("IOS") throws here even though UserActivitySourceEnum and
         * LogTypeEnum use that spelling.
         */
        iOS,

        SMS,

        Web,

        FacebookMessenger
    }

    /**
     * How the mobile app is provided: none, a default branded build, or a custom branded build.
     */
    public enum MobileAppModeEnum {

        /**
         * No branded app -- users must install from the official app store.
         *
         */
        None,

        /**
         * Branded app using the default codebase.
         *
         */
        Default,

        /**
         * Branded app using custom code (for Enterprise customers only).
         *
         */
        Custom
    }

    /**
     * Result of a merge contacts request.
     *
     */
    public enum MergedContactResultEnum {

        /**
         * Contact was invited successfully.
         *
         */
        Ok,

        /**
         * The email address of the contact does not match a domain for an Invitation Only community member targets.
         *
         */
        NotInDomain,

        /**
         * The contact is already a member of the community.
         *
         */
        AlreadyExists,

        /**
         * The contact has already been invited.
         *
         */
        AlreadyInvited
    }

    /**
     * Update policy for the member desktop app. It is a separate type from MemberDesktopAppEnum,
     * even though both start with Disabled.
     */
    public enum MemberDesktopAppUpdates {

        /**
         * Updates will be downloaded and installed manually by the user.
         *
         */
        Disabled,

        /**
         * Updates will be downloaded and installed automatically when the application is quit.
         *
         */
        AutoUpdate
    }

    /**
     * Which desktop app build members get, or Disabled to turn the desktop app off.
     */
    public enum MemberDesktopAppEnum {

        /**
         * Disable the desktop app
         *
         */
        Disabled,

        /**
         * Use the current live version
         *
         */
        Stable,

        /**
         * Use the most recent build
         *
         */
        Beta
    }

    /**
     * How desktop app download buttons behave. Disabled hides them.
     */
    public enum MemberDesktopAppDownload {

        /**
         * Desktop App Download buttons are hidden.
         *
         */
        Disabled,

        /**
         * User is sent directly to the installer.
         *
         */
        LinkOnly,

        /**
         * A new page is loaded with additional information and FAQs.
         *
         */
        DownloadsPage
    }

    /**
     * All of the different types of media playback events that will trigger tracking with this API
     *
     */
    public enum MediaViewEventTypeEnum {

        /**
         * The tracking query will be ignored.
         *
         */
        None,

        /**
         * Video playback was started.
         *
         */
        PlaybackStarted,

        /**
         * Video playback was paused.
         *
         */
        PlaybackPaused,

        /**
         * Video playback ended (after playback was started).
         *
         */
        PlaybackEnded,

        /**
         * Video playback was stopped by user (before playback ended).
         *
         */
        PlaybackStopped,

        /**
         * Video playback crossed 25% watched marker.
         *
         */
        PlaybackTwentyFivePercent,

        /**
         * Video playback crossed 50% watched marker.
         *
         */
        PlaybackFiftyPercent,

        /**
         * Video playback crossed 75% watched marker.
         *
         */
        PlaybackSeventyFivePercent,

        /**
         * Video playback forward seek.
         *
         */
        PlaybackSeekedForward,

        /**
         * Video playback backward seek.
         *
         */
        PlaybackSeekedBackward,

        /**
         * Livestream playback was started.
         *
         */
        LivestreamStarted,

        /**
         * Livestream playback was paused.
         *
         */
        LivestreamPaused,

        /**
         * Livestream playback ended (after livestream was started).
         *
         */
        LivestreamEnded,

        /**
         * Livestream playback was stopped by user (before livestream ended).
         *
         */
        LivestreamStopped
    }

    /**
     * Post field that was matched to user's search query.
     *
     */
    public enum MatchTypeEnum {

        /**
         * When user's search query matches post title.
         *
         */
        PostTitle,

        /**
         * When user's search query matches post description.
         *
         */
        PostDescription,

        /**
         * When user's search query matches post user.
         *
         */
        PostAuthor,

        /**
         * When user's search query matches post content.
         *
         */
        PostContent
    }

    /**
     * The preselected type of logs to download.
     *
     */
    public enum LogTypeEnum {

        /**
         * MemberApp JS logs
         *
         */
        MemberApp,

        /**
         * MemberApp server logs
         *
         */
        MemberAppServer,

        /**
         * The internal API logs.
         *
         */
        Api,

        /**
         * The registration flow logs.
         *
         */
        RegFlow,

        /**
         * iOS logs
         *
         */
        IOS,

        /**
         * Android logs
         *
         */
        Android
    }

    /**
     * Declared from least to most severe, so ordinal and compareTo can serve as a threshold: Debug
     * is 0, Warning is 2 and Critical is 4. DsApiIntegrationLog.level must carry the exact
     * spelling, for example Warning, not WARN.
     */
    public enum LogLevelEnum {

        /**
         * The Debug log level.
         *
         */
        Debug,

        /**
         * The Info log level.
         *
         */
        Info,

        /**
         * The Warning log level.
         *
         */
        Warning,

        /**
         * The Error log level.
         *
         */
        Error,

        /**
         * The Critical log level.
         *
         */
        Critical
    }

    /**
     * For interpreting the state of a livestream.
     *
     */
    public enum LiveStreamStateEnum {

        /**
         * Livestream created, not started in source
         *
         */
        Pending,

        /**
         * Started in source but not yet ready to watch
         *
         */
        PreparingToRun,

        /**
         * Started in source; presumably is ready to watch
         *
         */
        Running,

        /**
         * Stopped in source
         *
         */
        Completed,

        /**
         * This livestream was never completed
         *
         */
        Disconnected
    }

    /**
     * Type of the client's connection
     *
     */
    public enum LiveStreamConnectionType {

        /**
         * Cannot be determined by the source.
         *
         */
        Unknown,

        /**
         * 3g connection
         *
         */
        _3G,

        /**
         * LTE connection
         *
         */
        LTE,

        /**
         * WiFi connection
         *
         */
        Wifi
    }

    /**
     * The mode by which the leaderboard rankings are sorted.
     *
     */
    public enum LeaderboardSortModeEnum {

        /**
         * Sort by rank tier with alphabetical sorting within tier.
         *
         */
        Rank,

        /**
         * Sort by date joined with most recent ranks at top.
         *
         */
        JoinDateDescending,

        /**
         * Sort by user name alphabetically.
         *
         */
        AlphabeticalByUserName
    }

    /**
     * The ranking threshold type used with the specified threshold setting.
     *
     */
    public enum LeaderboardRankingThresholdTypeEnum {

        /**
         * All ranks are displayed when RankingThresholdEnum is set to None
         *
         */
        None,

        /**
         * Ranks are displayed from top of rankings to threshold value with highest rank at top.
         *
         */
        Top,

        /**
         * Ranks are displayed from bottom of rankings to threshold value with lowest rank at top.
         *
         */
        Bottom
    }

    /**
     * The privacy setting for the leaderboard.
     *
     */
    public enum LeaderboardPrivacySettingEnum {

        /**
         * All members of the community can view rankings
         *
         */
        AllMembers,

        /**
         * Only participants of the leaderboard can view rankings
         *
         */
        ParticipantsOnly
    }

    /**
     * The type of invite link to get.
     *
     */
    public enum InviteLinkTypeEnum {

        /**
         * Link to the community's native registration page.
         *
         */
        Registration,

        /**
         * Link to the community's native app downloads page.
         *
         */
        Downloads
    }

    /**
     * Declared first, so Unknown has ordinal 0. valueOf accepts only these three exact spellings.
     */
    public enum GenderEnum {

        Unknown,

        Male,

        Female
    }

    /**
     * Enum defining the current visibility status of an article comment.
     *
     */
    public enum FeedCommentVisibilityStatusEnum {

        /**
         * A community member can see comment both article's comments list and article details page. A community
         * administrator can see this comment in the manage comments page.
         *
         */
        Everywhere,

        /**
         * Comment has been hidden by a community administrator on the article details page but can still be seen on
         * submitter's notification list page or feed page.
         *
         */
        HideOnArticleDetails,

        /**
         * User deleted the comment entirely.
         *
         */
        Archived,

        /**
         * Comment has been hidden by a community administrator, it can only be seen on an administrator's Manage
         * Comments page.
         *
         */
        BlockedByManager
    }

    /**
     * The behavior of external authentication check - whether to retain or flush authentication cookies
     *
     */
    public enum ExternalAuthenticationBehaviorEnum {

        /**
         * Retain authentication cookies
         *
         */
        RetainCookies,

        /**
         * Flush authentication cookies
         *
         */
        FlushCookies
    }

    /**
     * Type of suggested share text to be given to the community member sharing this post.
     *
     */
    public enum EnableSuggestedShareTextEnum {

        /**
         * Community member sharing this post will post suggested text to all social channels.
         *
         */
        EnabledAllChannels,

        /**
         * Community member sharing this post will post suggested text to all social channels except Facebook.
         *
         */
        EnabledAllExceptFacebook,

        /**
         * Community member sharing this post will not be given any suggested share text to use.
         *
         */
        Disabled
    }

    /**
     * Whether the registration form shows the email address obtained from the provider.
     */
    public enum EmailVisibilityEnum {

        /**
         * Show the email on the registration form if it is available from the provider.
         */
        ShowIfAvailable,

        /**
         * Never show the email on the registration form even if it is available from the provider. The email address
         * will be populated automatically from the social network account.
         */
        Never
    }

    /**
     * Whether the registration form requires, allows or forbids the email field.
     */
    public enum EmailCollectionModeEnum {

        /**
         * The field is required on the registration form.
         *
         */
        Required,

        /**
         * The field is optional on the registration form.
         *
         */
        Optional,

        /**
         * The field must not be collected during registration.
         *
         */
        Forbidden
    }

    /**
     * The type of DySL script.
     *
     */
    public enum DysilScriptType {

        /**
         * For DySL script which are never run
         *
         */
        None,

        /**
         * For DySL script which are triggered by user with member access
         *
         */
        OnDemand,

        /**
         * For DySL script which are triggered automatically at regular intervals
         *
         */
        Scheduled,

        /**
         * For DySL webhooks which are triggered from an external service
         *
         */
        Webhook
    }

    /**
     * String indicating the duration period for user reward to be resets.
     *
     */
    public enum DurationEnum {

        /**
         * Not applicable for reward type where its not lifetime.
         *
         */
        None,

        /**
         * Reward is for all time for type lifetime.
         *
         */
        AllTime,

        /**
         * Return the daily leaderboard for this community.
         *
         */
        Daily,

        /**
         * Return the weekly leaderboard for this community.
         *
         */
        Weekly,

        /**
         * Return the monthly leaderboard for this community.
         *
         */
        Monthly,

        /**
         * Return the quarterly leaderboard for this community.
         *
         */
        Quarterly,

        /**
         * Return the yearly leaderboard for this community.
         *
         */
        Yearly,

        /**
         * Rewards will reset.
         *
         */
        Reset
    }

    /**
     * Where a link opens. This is distinct from CustomLinkDisplayMode (Navigate and Popup), and
     * the two do not convert by name.
     */
    public enum DisplayModeEnum {

        /**
         * Display in the community web pages when clicked.
         *
         */
        DisplayInApp,

        /**
         * Open the link in a new tab.
         *
         */
        OpenExternally
    }

    /**
     * The type of Dedicated Area.
     *
     */
    public enum DedicatedAreaEnum {

        /**
         * The mobile home page feed showcase.
         *
         */
        MobileHomeTab,

        /**
         * The mobile feed showcase.
         *
         */
        MobileFeedShowcase,

        /**
         * The web feed showcase.
         *
         */
        WebFeedShowcase,

        /**
         * The web feed sidebar.
         *
         */
        WebFeedSidebar
    }

    /**
     * Unlike java.time.DayOfWeek, this starts at Sunday: Sunday has ordinal 0 and Saturday 6,
     * while java.time gives SUNDAY.getValue() as 7. It also shares that simple name, so importing
     * both needs a qualified reference.
     */
    public enum DayOfWeek {

        /**
         * Sunday.
         *
         */
        Sunday,

        /**
         * Monday.
         *
         */
        Monday,

        /**
         * Tuesday.
         *
         */
        Tuesday,

        /**
         * Wednesday.
         *
         */
        Wednesday,

        /**
         * Thursday.
         *
         */
        Thursday,

        /**
         * Friday.
         *
         */
        Friday,

        /**
         * Saturday.
         *
         */
        Saturday
    }

    /**
     * Custom page section type.
     *
     */
    public enum CustomPageSectionTypeEnum {

        /**
         * The section contains static content that displays on the custom page.
         *
         */
        Content,

        /**
         * The section displays as a checkbox.
         *
         */
        Checkbox,

        /**
         * The section contains a video.
         *
         */
        Video,

        /**
         * The section contains static content that displays within a card layout on the custom page. If there is a
         * background image it will display in the card.
         *
         */
        StaticCard,

        /**
         * The section contains dynamic content that displays on the custom page and is updated based on the configured
         * Jive module.
         *
         */
        DynamicModule,

        /**
         * The section contains web content that displays on the custom page.
         *
         */
        UrlModule,

        /**
         * The section contains static content that displays within a card layout on the custom page. If there is a
         * background image it will display in the card. The content has two display states; a default display and an
         * expanded display.
         *
         */
        ScriptCard,

        /**
         * The section is a container for embedded documents.
         *
         */
        DocumentModule,

        /**
         * The section is a container for embedded images that can be viewed as a carousel with a specified animation
         * style and option to preview when the mouse pointer is hovered over the carousel.
         *
         */
        Carousel,

        /**
         * For internal use.
         *
         */
        InlineScript,

        /**
         * The section contains media that displays as a full page width banner on the custom page.
         *
         */
        WelcomeBanner,

        /**
         * The section contains post items separated into columns of sections
         *
         */
        PostList
    }

    /**
     * Link type choice, which determines the user interface location of the link, e.g. header, footer.
     *
     */
    public enum CustomLinkTypeEnum {

        /**
         * Declared first, so None has ordinal 0.
         */
        None,

        /**
         * Link appears in site header, if header linking is enabled.
         *
         */
        Header,

        /**
         * Link appears in footer.
         *
         */
        Footer,

        /**
         * A hyperlink for a social media website.
         *
         */
        SocialAccount,

        /**
         * New hyperlink type to support an alternate mobile link.
         *
         */
        MobileMenu,

        /**
         * A hyperlink for a quick links center.
         *
         */
        QuickLinks,

        /**
         * A hyperlink for a desktop quick links center.
         *
         */
        QuickLinksWeb,

        /**
         * A hyperlink for a desktop header menu center.
         *
         */
        RelatedLinksWeb
    }

    /**
     * String specifying the presentation of a custom link in the community UI.
     *
     */
    public enum CustomLinkDisplayMode {

        /**
         * Navigate to the link in the current window or tab.
         *
         */
        Navigate,

        /**
         * Open the link in a popup window.
         *
         */
        Popup
    }

    /**
     * The type of conversation to return.
     *
     */
    public enum ConversationTypeEnum {

        /**
         * Conversations between a community administrator and a community member.
         *
         */
        ManagerToMember,

        /**
         * Conversations between two community members.
         *
         */
        MemberToMember
    }

    /**
     * The additional types of community data that can be included in the community response.
     *
     */
    public enum CommunityIncludesEnum {

        /**
         * Include all available types of community data except ZesskeyWithAdminPrivilege.
         *
         */
        All,

        /**
         * Include the HTML breakpoints configured for the community.
         *
         */
        Breakpoints,

        /**
         * The currently logged in user's information.
         *
         */
        CurrentUser,

        /**
         * Dedicated areas configured in the community.
         *
         */
        DedicatedAreas,

        /**
         * Basic community information.
         *
         */
        Info,

        /**
         * All available languages on the front and back-end of the community.
         *
         */
        Languages,

        /**
         * Legal information configured for the community.
         *
         */
        Legal,

        /**
         * Custom links (social media links and footer links) configured for the community.
         *
         */
        Links,

        /**
         * All available languages on the front and back-end of the community along with the entire list of supported
         * languages.
         *
         */
        Localizations,

        /**
         * Sharing options not usually shown in the order in which they are defined.
         *
         */
        OtherSharingOptions,

        /**
         * All connected social media accounts.
         *
         */
        Providers,

        /**
         * The joiner registration configuration.
         *
         */
        Registration,

        /**
         * Security configuration settings.
         *
         */
        Security,

        /**
         * General configuration settings.
         *
         */
        Settings,

        /**
         * Theme details for the community, as well as theme information used in pre-rendering.
         *
         */
        Theme,

        /**
         * All time zones configured on the back-end of the community.
         *
         */
        TimeZones
    }

    /**
     * Enum defining the current visibility status of an article comment.
     *
     */
    public enum CommentVisibilityStatus {

        /**
         * A community member can see this comment both in the article's comments list and article details page.
         *
         */
        Visible,

        /**
         * User has hid the comment in the comment list on the mobile app. A community member can only see this comment
         * in submitter's notification list page.
         *
         */
        MemberDeleted,

        /**
         * A community member can only a see this comment in submitter's notification list page or feed. A community
         * administrator can see this comment in the manage comments page.
         *
         */
        BlockedByManager
    }

    /**
     * String enumeration used to represent the channel type of an article or post.
     *
     */
    public enum ChannelTypeEnum {

        /**
         * Declared first, so None has ordinal 0. Constants are compared by exact name, so separate
         * channels with similar names, such as Facebook and FacebookPage, never match each other.
         */
        None,

        Twitter,

        Blog,

        /**
         * Separate from FacebookPage, FacebookWorkplace and FacebookNative.
         */
        Facebook,

        Yelp,

        Flickr,

        Foursquare,

        /**
         * Same spelling as SMS in UserActivitySourceEnum and MobileDeviceTypeEnum, so conversion
         * by name between them works for this value.
         */
        SMS,

        WordPress,

        TypePad,

        LiveJournal,

        Blogger,

        FacebookPage,

        GenericUrl,

        YouTube,

        SyndicatedUrl,

        Email,

        Tumblr,

        GooglePlus,

        SquareSpace,

        /**
         * Separate from LinkedInGroup, LinkedInPage and LinkedInNative.
         */
        LinkedIn,

        Posterous,

        Joomla,

        Drupal,

        MovableType,

        Reddit,

        VK,

        Picasa,

        Vimeo,

        /**
         * Separate from InstagramBusiness.
         */
        Instagram,

        Sonico,

        Odnoklassniki,

        GetGlue,

        LastFM,

        BazaarVoice,

        LinkedInGroup,

        Chatter,

        Weibo,

        Tencent,

        Pinterest,

        LinkedInPage,

        /**
         * User selected cut and paste option
         */
        CutAndPaste,

        Bitly,

        Jive,

        GoogleContact,

        Office365,

        JivePlace,

        Xing,

        SapJam,

        SalesforceSocialStudio,

        Slack,

        Yammer,

        SmartContent,

        CiscoSpark,

        FacebookWorkplace,

        InstagramBusiness,

        /**
         * Article/post created via native Facebook share in the mobile app.
         */
        FacebookNative,

        /**
         * Article/post created via native Twitter share in the mobile app.
         */
        TwitterNative,

        /**
         * Facebook Messenger Social DM post
         */
        SocialDm,

        MicrosoftTeams,

        /**
         * Same spelling as PostNotificationTypeEnum.InApp, but a different type.
         */
        InApp,

        /**
         * Article/post created via native Xing share in the mobile app.
         */
        XingNative,

        /**
         * Article/post created via a share made to an external application via the share sheet
         */
        MobileShareSheet,

        /**
         * Article/post created via native LinkedIn share in the mobile app.
         */
        LinkedInNative
    }

    /**
     * Size of images when retrieved from the CDN.
     *
     */
    public enum CdnAssetImageSizeEnum {

        /**
         * Declared first, so Original has ordinal 0. The remaining constants run from Square160
         * down to Square20.
         */
        Original,

        Square160,

        /**
         * Also present in CdnArticleImageSizeEnum. The two are distinct types, converted only by
         * name.
         */
        Square80,

        Square40,

        Square20
    }

    /**
     * Size of article images when retrieved from the CDN.
     *
     */
    public enum CdnArticleImageSizeEnum {

        /**
         * Provides an unmodified version of the image
         *
         */
        Original,

        /**
         * Provides the image resized within a 1440px x 1440px box
         *
         */
        Box1440,

        /**
         * Provides the image resized within a 1280px x 1280px box.
         *
         */
        Box1280,

        /**
         * Provides the image resized within a 960px x 960px box.
         *
         */
        Box960,

        /**
         * Provides the image resized within a 640px x 640px box.
         *
         */
        Box640,

        /**
         * Provides the image resized within a 320px x 320px box
         *
         */
        Box320,

        /**
         * Provides the image resized to an 80px x 80px box
         *
         */
        Square80,

        /**
         * Provides the image resized to 240px x 240px box.
         *
         */
        Square240,

        /**
         * Provides the image resized to a 320px x 320px square.
         *
         */
        Square320,

        /**
         * Provides the image resized to fit in a 100px x 100px box, resized box size is determined by height.
         *
         */
        Box100,

        /**
         * Provides the image resized to fit in an 80px x 80px box, resized box size is determined by height.
         *
         */
        Box80,

        /**
         * Provides the image resized to fit in a 40px x 40px box, resized box size is determined by height.
         *
         */
        Box40,

        /**
         * Provides the image resized to the aspect ratio 1.91:1 with a width of 320px, height will be determined by the
         * original image.
         *
         */
        AspectRatio191,

        /**
         * Provides a version of the image with a width of 600 px, suitable for placing within a digest email.
         *
         */
        EmailLargeImage
    }

    /**
     * String used for the type of carousel.
     *
     */
    public enum CarouselTypeEnum {

        /**
         * Category
         *
         */
        Category,

        /**
         * Trending Post
         *
         */
        TrendingPost,

        /**
         * Recommended Post
         *
         */
        RecommendedPost,

        /**
         * Featured Category
         *
         */
        FeaturedCategory
    }

    /**
     * Enum used to specify bookmark type.
     *
     */
    public enum BookmarkTypeEnum {

        /**
         * Unknown bookmark type.
         *
         */
        Unknown,

        /**
         * Post bookmark.
         *
         */
        Post
    }

    /**
     * Enum used to define the type of a post.
     *
     */
    public enum ArticleTypeEnum {

        /**
         * Standard text post.
         */
        Text,

        /**
         * Standard video post.
         */
        Video,

        /**
         * Survey post.
         */
        Survey,

        /**
         * Gallery post.
         */
        Gallery
    }

    /**
     * Enum used to specify the criteria for sorting.
     *
     */
    public enum ArticleStreamSortOrderEnum {

        /**
         * Sort posts by posting date.
         *
         */
        PubDateDesc,

        /**
         * Sort posts by their titles.
         *
         */
        Title,

        /**
         * Sort posts by popularity.
         *
         */
        Popularity
    }

    /**
     * Enum used to define the type of a post's source. A source type will fall into one of two cases: Member sources
     * are community members or Manager sources are community administrators.
     *
     */
    public enum ArticleSourceTypeEnum {

        /**
         * Standard member post.
         *
         */
        Member,

        /**
         * CMS post.
         *
         */
        Manager,

        /**
         * Branded content by community administrator.
         *
         */
        Brand
    }

    /**
     * The field to sort the search results by.
     *
     */
    public enum ArticleSearchSortModeEnum {

        /**
         * Search results will be sorted by relevance to the text in query.
         *
         */
        Relevance,

        /**
         * Search results will be sorted by most recently published date.
         *
         */
        DateNewest,

        /**
         * Search results will be sorted by least recently published date.
         *
         */
        DateOldest
    }

    /**
     * Byline type of the article.
     *
     */
    public enum ArticleBylineTypeEnum {

        /**
         * Display author's information in the byline.
         *
         */
        Author,

        /**
         * Display source information in the byline.
         *
         */
        Source,

        /**
         * Hide the article byline.
         *
         */
        Hidden
    }

    /**
     * approval state used for filtering
     *
     */
    public enum ApprovalStateEnum {

        /**
         * waiting for publish or reject
         */
        Pending,

        /**
         * approve the post, the state post will change from draft to publish
         */
        Published,

        /**
         * reject the post, the state post will change from pending to rejected
         */
        Excluded,

        /**
         * returns the draft post
         */
        Draft
    }

    /**
     * Defines if, when and for what account the user is required to log in to the community.
     *
     */
    public enum AllowOrRequireEnum {

        /**
         * User is disabled access to this feature.
         *
         */
        Disabled,

        /**
         * Users can log in to this account, but it is not required.
         *
         */
        Optional,

        /**
         * Users are required to log in to this account.
         *
         */
        Required
    }

    /**
     * Defines if posts can be filtered by image submission.
     *
     */
    public enum AllowImageSubmissionEnum {

        /**
         * Enable image submission filter.
         *
         */
        Enabled,

        /**
         * Disabled image submission filter.
         *
         */
        Disabled
    }

    /**
     * Action Performed on Object
     *
     */
    public enum ActivityActionEnum {

        /**
         * Action was to submit an article.
         *
         */
        SubmitArticle,

        /**
         * Action was to share an article.
         *
         */
        ShareArticle,

        /**
         * Action was to add a hashtag.
         *
         */
        HashTag,

        /**
         * Curated post.
         *
         */
        CuratedPost,

        /**
         * Survey post.
         *
         */
        Survey
    }
}
