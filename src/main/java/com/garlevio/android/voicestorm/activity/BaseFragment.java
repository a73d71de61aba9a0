package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.appstore.webconnect.R;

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
}
