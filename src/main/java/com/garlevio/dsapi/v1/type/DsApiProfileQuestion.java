/*
 * Pairs one affiliation question with the list of the user's answers to it.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiProfileQuestion
{
  public DsApiAffiliationQuestion question;
  public ArrayList<DsApiUserProfileQuestionAnswer> answers;
}
