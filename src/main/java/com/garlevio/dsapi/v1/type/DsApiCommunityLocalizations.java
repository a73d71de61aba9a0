/*
 * Translatable texts for prompts, labels, posting guidance and the welcome banner, each a plain
 * string.
 */
package com.garlevio.dsapi.v1.type;

@SuppressWarnings("UnusedDeclaration")
public class DsApiCommunityLocalizations {
	public String contentLanguagePrompt;
	public String landingPageCategoryLabel;
	public String postGuidelineText;
	public String postSubmissionConfirmation;
	public String welcomeBannerMessage;
	public String welcomeBannerButtonText;
}
