package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per group of shares: the post's title and the share date. Tapping the row views the
 * post; its buttons share it now or open the group's options; tapping the date of a scheduled
 * group edits the schedule.
 */
public class ScheduledPostsAdapter extends RecyclerView.Adapter<ScheduledPostsAdapter.ViewHolder> {

    public interface Listener {
        void onShowOptions(DsApiScheduledShares share);

        void onEditSchedule(DsApiScheduledShares share);

        void onShare(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);

        void onViewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final View share;
        final View options;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.scheduled_post_title);
            date = itemView.findViewById(R.id.scheduled_post_date);
            share = itemView.findViewById(R.id.scheduled_post_share);
            options = itemView.findViewById(R.id.scheduled_post_options);
        }
    }

    private final Context context;
    private final ShareStatus status;
    private Listener listener;
    private List<DsApiScheduledShares> shares = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ScheduledPostsAdapter(Context context, ShareStatus status) {
        this.context = context;
        this.status = status;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setShares(List<DsApiScheduledShares> shares) {
        this.shares = shares;
    }

    /** One title per group, in the order of the groups. */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scheduled_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DsApiScheduledShares group = shares.get(position);
        DsApiScheduledShare first = group.shares.get(0);
        holder.title.setText(titles.get(position));
        String date = DateUtils.formatDateTime(context, first.nextShareDate.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
        holder.date.setText(context.getResources().getQuantityString(R.plurals.scheduled_post_share_count,
                group.shares.size(), date, group.shares.size()));
        holder.itemView.setOnClickListener(v -> listener.onViewPost(first.postId, null));
        holder.share.setOnClickListener(v -> listener.onShare(first.postId, null));
        holder.options.setOnClickListener(v -> listener.onShowOptions(group));
        holder.date.setOnClickListener(status == ShareStatus.SCHEDULED ? v -> listener.onEditSchedule(group) : null);
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }
}
