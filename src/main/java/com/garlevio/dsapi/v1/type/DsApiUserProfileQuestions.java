/*
 * Wraps a list of profile questions for a user.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiUserProfileQuestions {
	public ArrayList<DsApiProfileQuestion> profileQuestions;
}
