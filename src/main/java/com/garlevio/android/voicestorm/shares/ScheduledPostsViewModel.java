/*
 * Links the scheduled posts screen to two singleton repositories: shares come from
 * ScheduledShareRepository, and post titles and points come from the post store behind
 * PostRepository. It maps a share id to the group that holds it and to that group's ids. It also
 * merges both repositories' error streams into one LiveData. load must run before
 * getErrorLiveData, because the merged stream is created there and is null until then.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduledPostsViewModel extends ViewModel {
    private ScheduledShareRepository shareRepository;
    private PostRepository postRepository;
    /**
     * Created anew by each load call, which replaces any earlier merged stream.
     */
    private MediatorLiveData<DsApiError> errorSource;

    public ScheduledPostsViewModel() {
        shareRepository = ScheduledShareRepository.getInstance();
        postRepository = PostRepository.getInstance();
    }

    /**
     * One post title per group, in group order.
     */
    public List<String> getPostTitles(List<DsApiScheduledShares> shares) {
        return postRepository.getPostTitles(getPostIdsFromShares(shares));
    }

    public DsApiScheduledShare getShare(long id) {
        return shareRepository.getShare(id);
    }

    public LiveData<List<DsApiScheduledShares>> getScheduledShares() {
        return shareRepository.getScheduledShares();
    }

    public void refreshShares() {
        shareRepository.refreshScheduledShares();
    }

    private DsApiScheduledShares findSharesById(long id) {
        DsApiScheduledShares target = null;
        boolean found = false;
        // getScheduledShares re-publishes the cached groups, or queues a reload, before the
        // current value is read. The search relies on that value already holding a list.
        for (DsApiScheduledShares shares : shareRepository.getScheduledShares().getValue()) {
            for (DsApiScheduledShare share : shares.shares) {
                if (share.id == id) {
                    target = shares;
                    found = true;
                    break;
                }
            }

            if (found) {
                break;
            }
        }

        return target;
    }

    /**
     * Deleting any share deletes its whole group. A null date sends the request to deleteShares.
     * An id that no group contains deletes nothing.
     */
    public void deleteShare(long id) {
        // Finding the group first means that any share id removes every share in its group.
        long[] shareIds = getShareIds(findSharesById(id));
        if (shareIds != null) {
            shareRepository.scheduleShares(shareIds, null);
        }
    }

    /**
     * Returns null when no group contains the id.
     */
    public long[] getShareIds(long id) {
        return getShareIds(findSharesById(id));
    }

    public String getLastSharedPostId() {
        return shareRepository.getLastSharedPostId();
    }

    public boolean load(final long userId) {
        errorSource = new MediatorLiveData<>();

        // A MediatorLiveData forwards values from its sources only while it has an active
        // observer, so errors raised before the fragment starts observing are not passed on.
        errorSource.addSource(postRepository.getErrorLiveData(), dsApiError -> errorSource.setValue(dsApiError));
        errorSource.addSource(shareRepository.getErrorLiveData(), dsApiError -> errorSource.setValue(dsApiError));

        // Returns true when the stores were cleared. The fragment calls invalidate on false, so
        // the data is reloaded in either case.
        return shareRepository.setUserId(userId);
    }

    public LiveData<DsApiError> getErrorLiveData() {
        return errorSource;
    }

    private List<String> getPostIdsFromShares(List<DsApiScheduledShares> shares) {
        List<String> ret = new ArrayList<>();
        for (DsApiScheduledShares s : shares) {
            // Groups are built from shares with the same post, so the first share's post id stands
            // for the whole group.
            ret.add(s.shares.get(0).postId);
        }
        return ret;
    }

    public void invalidate() {
        shareRepository.invalidateShares();
    }

    public void rescheduleShares(long[] shareIds, Date newDate) {
        shareRepository.scheduleShares(shareIds, newDate);
    }

    public long[] getShareIds(DsApiScheduledShares shares) {
        if (shares == null) {
            return null;
        }

        // One id per share, in group order. For example, a group holding shares 5 and 9 gives [5,
        // 9].
        long[] shareIds = new long[shares.shares.size()];
        for (int i = 0; i < shareIds.length; i++) {
            shareIds[i] = shares.shares.get(i).id;
        }

        return shareIds;
    }

    public int getSharePoints(String postId) {
        // The post is expected to be in the store, because sharePoints is read from getPost's
        // result without a check.
        return postRepository.getPost(postId).sharePoints;
    }

    public String getPostTitle(String postId) {
        return postRepository.getPost(postId).title;
    }
}
