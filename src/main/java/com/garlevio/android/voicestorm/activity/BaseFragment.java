package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.google.android.material.snackbar.Snackbar;

/**
 * A form-like screen part: a Done action in the action bar applies it (unless showsDoneButton says
 * otherwise); clicks come to onClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Activity getHostActivity() {
        return getActivity();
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

    /** A callback to this fragment's method of that name (marked @CallbackKeep). */
    public FragmentCallback createCallback(String methodName) {
        return new FragmentCallback(this, methodName);
    }

    /** Makes the fragment's view (getContentView): the layout in pull-to-refresh, under a progress message. */
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.fragment_base_content, null, false);
        swipeRefreshLayout = contentView.findViewById(R.id.base_refresh);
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
        contentView.findViewById(R.id.base_progress).setVisibility(message != null ? View.VISIBLE : View.GONE);
        ((TextView) contentView.findViewById(R.id.base_progress_text)).setText(message);
        swipeRefreshLayout.setVisibility(hideContent ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows a failed request's message: message when given, else the server's, else a general
     * one; persistent keeps it until it is acted on. With a retry callback it offers Retry.
     *
     * @return whether a message was shown
     */
    public boolean showApiError(boolean persistent, String message, FragmentCallback retry, DsApiError error) {
        View view = getView();
        if (view == null) {
            return false;
        }
        if (TextUtils.isEmpty(message)) {
            message = error != null && error.messages != null && !error.messages.isEmpty()
                    ? error.messages.get(0) : getString(R.string.error_generic);
        }
        Snackbar snackbar = Snackbar.make(view, message, persistent ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (retry != null) {
            snackbar.setAction(R.string.retry, v -> retry.call(getActivity()));
        }
        snackbar.show();
        return true;
    }
}
