/*
 * Holds the terms of use text, their title and their published date.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

public class DsApiTermsOfUse
{
    public String text;
    public String title;
    public Date publishedDate;

    public DsApiTermsOfUse()
    {
    }
}
