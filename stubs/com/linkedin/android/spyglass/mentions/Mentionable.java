// Stand-in for spyglass's Mentionable (com.linkedin.android.spyglass is not served): something that
// MentionsEditText shows as a mention, under the text it names.
package com.linkedin.android.spyglass.mentions;

import android.os.Parcelable;

/**
 * Spyglass's Mentionable also requires display-mode text and a delete style.
 */
public interface Mentionable extends Parcelable {

    /** The text the mention takes in the editor. */
    String getSuggestiblePrimaryText();
}
