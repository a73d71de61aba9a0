/*
 * Pairs a post with the comment that came first on it.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiNotificationUserMentioned {
    public DsApiNotificationPostBase post;
    public DsApiDiscussionComment originalComment;
}
