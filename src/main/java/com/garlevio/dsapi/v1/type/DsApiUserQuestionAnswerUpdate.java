/*
 * Update payload pairing an answer id with a free text string.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiUserQuestionAnswerUpdate {
	public long answerId;
	public String freeText;
}
