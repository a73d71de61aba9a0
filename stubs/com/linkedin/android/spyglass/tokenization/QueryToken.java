// Stand-in for spyglass' QueryToken (spyglass is not served by the registry): the text typed for a
// mention.
package com.linkedin.android.spyglass.tokenization;

public class QueryToken {

    private final String tokenString;

    public QueryToken(String tokenString) {
        this.tokenString = tokenString;
    }

    /** The token as typed, with the character that started it (e.g. "@jo"). */
    public String getTokenString() {
        return tokenString;
    }
}
