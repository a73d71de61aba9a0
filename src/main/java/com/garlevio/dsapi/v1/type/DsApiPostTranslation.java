/*
 * Holds a post's translated title, description, content, link title and suggested share texts,
 * with fromLang and toLang marking the two languages.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiPostTranslation {
    public ArrayList<String> suggestedShareTextList;
    public String description;
    public String content;
    public String fromLang;
    public String linkTitle;
    public String toLang;
    public String postId;
    public String title;
}
