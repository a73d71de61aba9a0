// Stand-in for spyglass's SuggestionsVisibilityManager (com.linkedin.android.spyglass is not served):
// shows or hides the suggestions that go with a MentionsEditText.
package com.linkedin.android.spyglass.suggestions.interfaces;

public interface SuggestionsVisibilityManager {

    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();
}
