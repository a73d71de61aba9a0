// Stand-in for spyglass's QueryTokenReceiver (com.linkedin.android.spyglass is not served): gets the
// token typed in a MentionsEditText each time it changes.
package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

public interface QueryTokenReceiver {

    /** @return the names of the searches it started */
    List<String> onQueryReceived(QueryToken queryToken);
}
