package com.garlevio.android.voicestorm.shares;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches scheduled shares by id, plus the grouped list. setLoading expires or renews both
 * together.
 */
public class ScheduledShareStore {
    private ExpiringMap<Long, DsApiScheduledShare> shareMap;
    private ExpiringValue<List<DsApiScheduledShares>> groupedShares;

    public ScheduledShareStore() {
        shareMap = new ExpiringMap<>();
        groupedShares = new ExpiringValue<>();
    }

    public void addShare(@NonNull DsApiScheduledShare share) {
        shareMap.put(share.id, share);
    }

    public void removeShare(long id) {
        shareMap.removeItem(id);
    }

    public void clear() {
        // Marked expired before emptying, so hasShares stays false until setLoading(false).
        setLoading(true);
        groupedShares.set(new ArrayList<>());
        shareMap.clear();
    }

    public void regroup() {
        // Sorting by nextShareDate, then by post, puts equal post and date pairs next to each
        // other, because groupShares only merges neighbours.
        List<DsApiScheduledShare> shares = shareMap.getItems(new ArrayList<>(shareMap.keySet()));
        Collections.sort(shares, (o1, o2) -> {
            int byDate = o1.nextShareDate.compareTo(o2.nextShareDate);
            return byDate != 0 ? byDate : o1.postId.compareTo(o2.postId);
        });
        groupShares(shares);
    }

    public DsApiScheduledShare getShare(@NonNull long id) {
        return shareMap.getItem(id);
    }

    /**
     * Whether or not there's valid data in this store. This depends on whether the data has been expired.
     *
     * @return Whether or not there are shares that have not expired.
     */
    public boolean hasShares() {
        // Both the map and the grouped list must be current for the cache to count.
        return !(shareMap.isExpired() || groupedShares.isExpired());
    }

    /**
     * Groups consecutive shares that have the same post and the same share date.
     */
    public void groupShares(@NonNull List<DsApiScheduledShare> shares) {
        // A new list each time, so getGroupedShares returns a new instance after every grouping.
        groupedShares.set(new ArrayList<>());
        List<DsApiScheduledShares> groups = groupedShares.get();

        for (DsApiScheduledShare share : shares) {
            if (groups.size() == 0) {
                DsApiScheduledShares firstItem = new DsApiScheduledShares();
                firstItem.shares = new ArrayList<>();
                firstItem.shares.add(share);

                groupedShares.get().add(firstItem);
            } else {
                DsApiScheduledShares shareGroup = groups.get(groups.size() - 1);
                // Compared with the group's first share, because every member has the same post
                // and date. For example, A@9, A@9, B@9, A@9 gives three groups.
                DsApiScheduledShare lastShare = shareGroup.shares.get(0);

                // Last share's post and date have to equal this share's post and date
                if (lastShare.postId.equals(share.postId) && lastShare.nextShareDate.equals(share.nextShareDate)) {
                    shareGroup.shares.add(share);
                } else {
                    DsApiScheduledShares currentGroup = new DsApiScheduledShares();
                    currentGroup.shares = new ArrayList<>();
                    currentGroup.shares.add(share);

                    groupedShares.get().add(currentGroup);
                }
            }
        }
    }

    public List<DsApiScheduledShares> getGroupedShares() {
        return groupedShares.get();
    }

    /**
     * true marks both parts stale. false marks both current.
     */
    public void setLoading(@NonNull boolean value) {
        shareMap.setRequireUpdate(value);
        groupedShares.setForcedExpired(value);
    }
}
