/*
 * Base for form-like fragments: it builds the fragment's view from a standard frame, with
 * pull-to-refresh and a progress message around a subclass layout. It also offers a Done action
 * that calls onApply. Subclasses call setContentLayout and then use getContentView as the
 * fragment's view. findView and setProgress work only after that call, because contentView is null
 * until then. onApply, onCancel and onClick are empty hooks for subclasses to override.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.appstore.webconnect.R;

/**
 * A form-like screen part: a Done action in the action bar applies it (unless showsDoneButton says
 * otherwise); clicks come to onClick.
 */
public class BaseContentFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read once at creation: a subclass that returns false gets no options menu, so
        // the Done item is never added.
        setHasOptionsMenu(showsDoneButton());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, R.id.menu_done, Menu.NONE, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            onApply();
            // Returning true marks the item as handled, so it is not passed on for further
            // handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean showsDoneButton() {
        return true;
    }

    public void onApply() {
    }

    public void onCancel() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Pull-to-refresh around the layout of setContentLayout. */
    protected SwipeRefreshLayout swipeRefreshLayout;
    private View contentView;

    /** Makes the fragment's view (getContentView): the layout in pull-to-refresh, under a progress message. */
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The frame is inflated without a parent, so layout params on its XML root are not applied
        // until it is added to a parent.
        contentView = inflater.inflate(R.layout.fragment_base_content, null, false);
        swipeRefreshLayout = contentView.findViewById(R.id.base_refresh);
        // Attached inside the SwipeRefreshLayout, so the subclass layout becomes the child that
        // pull-to-refresh drives.
        inflater.inflate(layoutId, swipeRefreshLayout, true);
    }

    public View getContentView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    /** Shows message with a spinner, or no progress when it is null; hideContent hides the layout meanwhile. */
    public void setProgress(String message, boolean hideContent) {
        // For example, setProgress("Loading", true) shows the spinner and text and hides the
        // layout; setProgress(null, false) hides the progress, clears the text and shows the
        // layout again.
        contentView.findViewById(R.id.base_progress).setVisibility(message != null ? View.VISIBLE : View.GONE);
        ((TextView) contentView.findViewById(R.id.base_progress_text)).setText(message);
        // INVISIBLE rather than GONE keeps the layout's space, so the screen does not shift when
        // the content returns.
        swipeRefreshLayout.setVisibility(hideContent ? View.INVISIBLE : View.VISIBLE);
    }
}
