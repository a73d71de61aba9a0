/*
 * One comment with its parent comment and flags telling whether each has sibling comments.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiDiscussionIndividualComment {

    public DsApiDiscussionComment comment;
    public DsApiDiscussionComment parentComment;
    public boolean parentHasSiblingComments;
    public boolean hasSiblingComments;

}
