// Stand-in for spyglass's QueryToken (com.linkedin.android.spyglass is not served): the text typed
// after the last mention, which a QueryTokenReceiver searches for.
package com.linkedin.android.spyglass.tokenization;

public class QueryToken {

    private final String tokenString;

    public QueryToken(String tokenString) {
        this.tokenString = tokenString;
    }

    /** The token as typed. */
    public String getTokenString() {
        return tokenString;
    }

    /** The words to search for (the whole token; this editor knows no explicit mention character). */
    public String getKeywords() {
        return tokenString;
    }
}
