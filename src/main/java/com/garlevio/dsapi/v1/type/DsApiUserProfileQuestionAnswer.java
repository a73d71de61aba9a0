/*
 * One answer record: text, id, score, free text and position.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserProfileQuestionAnswer {
	public String answer;
	public long answerId;
	public double score;
	public String freeText;
	public long position;
}
