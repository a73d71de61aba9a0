/*
 * Holds minimum counts for password length and character classes, plus an error resource string.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiPasswordComplexity {
    public int minLength;
    public int minUpper;
    public int minLower;
    public int minNumber;
    public int minSpecial;
    public String errorResx;
}
