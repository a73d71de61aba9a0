/*
 * Groups the language list with content language settings: a code list, prompt, backfill language
 * and selection flag.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

/**
 * Details of all available languages.
 */
public class DsApiLanguages {
    public ArrayList<String> contentLanguages;

    public String contentLanguagePrompt;

    public String backfillContentLanguage;

    public boolean showUserContentLanguageSelection;

    public ArrayList<DsApiLanguage> languages;

}
