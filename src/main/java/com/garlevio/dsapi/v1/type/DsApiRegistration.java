/*
 * Holds the text used by sign-in and sign-up: button captions, calls to action, labels, prompts,
 * help text, error messages and a terms-of-service title. Most strings come in separate SSO,
 * non-SSO and username variants.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiRegistration
{
  public String buttonTextEmailSignUp;
  public String buttonTextSSOSignUp;
  public String buttonTextUserNameSignUp;
  public String callToActionToCreateNewAccount;
  public String callToActionToReturnToSignInPage;
  public String callToActionToSignInViaSSO;
  /**
   * Each failure case has its own error string per sign-in flow; nothing here falls back from one
   * field to another.
   */
  public String errorMessageIfNonSSOSignInFailedSSO;
  public String errorMessageIfSignInFailedSSO;
  public String errorMessageIfSignInFailedUserName;
  public String errorMessageIfSignUpIsNotAllowedSSO;
  public String errorMessageIfUserAlreadyExistsSSO;
  public String errorMessageIfUserAlreadyExistsUserName;
  public String errorMessageIfUserSuspendedSSO;
  public String helpTextUserNameSignUp;
  public String labelForPendingApprovalConfirmation;
  public String labelToSignInSSO;
  public String labelToSignInViaNonSSO;
  public String labelToSignInViaSSO;
  public String labelToSignUpForANewAccountSSO;
  public String promptForPendingApprovalConfirmation;
  public String promptToSignInSSO;
  public String promptToSignInUsername;
  public String promptToSignInViaNonSSO;
  public String promptToSignInViaSSO;
  public String promptToSignUpForANewAccountSSO;
  /**
   * Two identifier strings are kept, a general one and one for the username flow.
   */
  public String signInIdentifier;
  public String signInIdentifierUsername;
  public String termsOfServiceTitle;
}
