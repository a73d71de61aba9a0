/*
 * Wraps a list of question-and-answers pairs that make up a profile.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiProfileQuestions
{
  public ArrayList<DsApiProfileQuestion> profileQuestions;
}
