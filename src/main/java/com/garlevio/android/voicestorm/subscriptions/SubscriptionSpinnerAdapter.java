/*
 * Spinner adapter with one row per category, showing its name, and one extra row after them
 * labelled with the manage-subscription string. The list is kept as given rather than copied, so
 * the rows follow whatever the owner puts in it.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import java.util.List;

/**
 * The categories of the toolbar spinner, with a last row that opens the subscription management.
 */
public class SubscriptionSpinnerAdapter extends BaseAdapter {
    private final Context context;
    private final List<DsApiCategory> categories;

    public SubscriptionSpinnerAdapter(Context context, List<DsApiCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The extra row comes last: with 3 categories the count is 4, and position 3 is the manage
        // row.
        return categories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The manage row has no category, so its item is null and its id is -1.
        return position < categories.size() ? categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < categories.size() ? categories.get(position).id : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. The cast needs each row to be a TextView,
        // which the platform's simple spinner layouts are.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(position < categories.size() ? categories.get(position).name
                : context.getString(R.string.manage_subscription));
        return view;
    }
}
