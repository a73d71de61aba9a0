/*
 * One language: ISO code, English and native names, and an interface support flag.
 */
package com.garlevio.dsapi.v1.type;

/**
 * Information about a language.
 */
public class DsApiLanguage {
    public boolean interfaceSupport;

    public String isoCode;

    public String englishName;

    public String nativeName;

}
