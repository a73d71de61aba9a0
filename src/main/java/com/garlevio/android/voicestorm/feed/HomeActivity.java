/*
 * Holds the home screen's search state and the question of whether the post list has a header.
 * attachSearchListener turns a menu item into a SearchView. Submitting stores the query and hands
 * it to a SearchListener; collapsing clears it and hands the listener null. updateSearchMenu
 * reopens the field with the stored query, so it only acts after attachSearchListener has set
 * searchItem. attachRecyclerView asks PostRepository whether a showcase area exists to decide if a
 * header leads the list.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * A screen of the signed-in app, titled with the community's name, with a post search in its
 * action bar.
 */
public class HomeActivity extends BaseActivity {

    /** Hears a search that the user starts. */
    public interface SearchListener {
        void onSearchStart(String query);
    }

    /**
     * Set on submit and cleared on collapse; updateSearchMenu treats null and empty alike as no
     * search.
     */
    private String searchQuery;
    /**
     * Null until attachSearchListener runs, which keeps updateSearchMenu doing nothing before
     * then.
     */
    private MenuItem searchItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the community info that DsApiSettings holds, and is read once when
        // the screen is created.
        setTitle(DsApiSettings.getInstance().getCommunityBasicInfo().name);
    }

    /** The query of the search that the screen shows, or null. */
    public static String getSearchQuery(HomeActivity activity) {
        // Null-safe, so a caller that may have no activity gets null instead of an exception.
        return activity != null ? activity.searchQuery : null;
    }

    /** Makes the menu item the search field: submitting starts a search, closing it ends it. */
    public void attachSearchListener(MenuItem item, SearchListener listener) {
        searchItem = item;
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                listener.onSearchStart(query);
                // Taking focus away leaves the field open and still showing the query; returning
                // true marks the submit as handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves typing to SearchView's default handling, so a search starts only on
                // submit.
                return false;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true lets the field expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Cleared at once, so getSearchQuery reports no search even before the posted
                // callback runs.
                searchQuery = null;
                // The search ends once the toolbar has put back the views that it hid (the category picker).
                getWindow().getDecorView().post(() -> listener.onSearchStart(null));
                return true;
            }
        });
    }

    /** Shows the search field open with its query while a search is shown. */
    public void updateSearchMenu() {
        if (searchItem != null && !TextUtils.isEmpty(searchQuery) && !searchItem.isActionViewExpanded()) {
            // The query is copied to a local and written back after expanding, so the field holds
            // it whatever the expand and setQuery calls trigger.
            String query = searchQuery;
            // setQuery is called with submit false, which fills the field without submitting, so
            // the listener does not start the search a second time.
            searchItem.expandActionView();
            ((SearchView) searchItem.getActionView()).setQuery(query, false);
            searchQuery = query;
        }
    }

    /**
     * Takes the screen's post list; returns 1 when a header page (the community's showcase) leads
     * it, else 0.
     */
    public int attachRecyclerView(RecyclerView recyclerView, android.view.ViewGroup container) {
        // Only the showcase area's presence decides the result: an id for MobileFeedShowcase gives
        // 1, and null gives 0.
        return PostRepository.getDedicatedAreaId(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase) != null ? 1 : 0;
    }
}
