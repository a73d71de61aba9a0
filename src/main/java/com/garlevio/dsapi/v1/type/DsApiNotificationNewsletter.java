/*
 * Holds a newsletter reference by id together with its title.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiNotificationNewsletter {
    public String newsletterId;
    public String title;
}
