/*
 * Holds a newsletter's id, title and content as plain strings.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiNewsletter {
    public String id;
    public String title;
    public String content;
}
