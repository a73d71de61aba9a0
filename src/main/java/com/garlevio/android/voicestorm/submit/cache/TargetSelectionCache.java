/*
 * Holds the set of selected target ids alongside the permission lists that define the target
 * trees. setPermissions stores the trees and selects every target, with all its descendants, under
 * a Required permission. Selection lives in one mutable set inside a LiveData: setSelected and
 * selectWithChildren change it in place without notifying, so observers see those changes only
 * after notifySelectionChanged. getFullySelectedTargets walks the trees for the topmost fully
 * selected targets and caches their ids as selectableIds, which getSelectableIds rebuilds on
 * demand.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * App-wide holder of target selection state. Lazily created by getInstance; reset drops it
 * so the next getInstance builds a fresh, empty cache.
 */
public class TargetSelectionCache extends ResettableSingleton {

    private MutableLiveData<Set<Long>> selectedIds;
    private List<DsApiTargetDefPermissions> permissions;
    /**
     * Ids from the last getFullySelectedTargets result; emptied whenever the selection set is
     * replaced, so it is rebuilt on the next read.
     */
    private List<Long> selectableIds;
    private static TargetSelectionCache instance;

    public TargetSelectionCache() {
        selectedIds = new MutableLiveData<>();
        selectedIds.setValue(new HashSet<>());
        permissions = new ArrayList<>();
        selectableIds = new ArrayList<>();
    }

    // True when the target and all of its descendants are selected.
    private boolean isFullySelected(DsApiTargetInfoOverview overview) {
        // An absent subtree counts as selected, so a null child never blocks its parent.
        if (overview == null) {
            return true;
        }

        if (!selectedIds.getValue().contains(overview.id)) {
            return false;
        }

        if (overview.childTargets == null) {
            return true;
        }

        for (DsApiTargetInfoOverview child : overview.childTargets) {
            if (!selectedIds.getValue().contains(child.id)) {
                return false;
            }

            if (!isFullySelected(child)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Lazily created on the first call and then reused until reset runs.
     */
    public static TargetSelectionCache getInstance() {
        if (instance == null) {
            instance = new TargetSelectionCache();
        }
        return instance;
    }

    public void setPermissions(ArrayList<DsApiTargetDefPermissions> permissions) {
        this.permissions = permissions;
        for (DsApiTargetDefPermissions perm : permissions) {
            // Required targets are pre-selected with their whole subtrees; targets under other
            // modes keep whatever selection they already have.
            if (perm.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
                for (DsApiTargetInfoOverview target : perm.targets) {
                    selectWithChildren(target);
                }
            }
        }
        // postValue hands the set to observers on the main thread later, so they see it after this
        // call returns.
        notifySelectionChanged();
    }

    public List<DsApiTargetInfoOverview> getFullySelectedTargets() {
        List<DsApiTargetInfoOverview> targets = new ArrayList<>();
        selectableIds.clear();
        // Breadth-first walk per permission: a fully selected target is reported and its children
        // skipped; otherwise its children are queued. With target 1 over children 2 and 3 and
        // selection {2}, 1 fails, 2 is taken and 3 is dropped, giving [2]; with {1,2,3} the result
        // is just [1].
        Queue<DsApiTargetInfoOverview> queue = new LinkedList<>();
        for (DsApiTargetDefPermissions perm : permissions) {
            queue.clear();
            queue.addAll(perm.targets);
            while (!queue.isEmpty()) {
                DsApiTargetInfoOverview candidate = queue.poll();
                if (isFullySelected(candidate)) {
                    targets.add(candidate);
                    selectableIds.add(candidate.id);
                } else if (candidate.childTargets != null) {
                    queue.addAll(candidate.childTargets);
                }
            }
        }

        return targets;
    }

    public boolean allRequiredSelected() {
        boolean selected = true;
        for (DsApiTargetDefPermissions perm : permissions) {
            if (perm.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
                // A throwaway parent wrapping the permission's top targets lets one
                // containsSelectedIn call ask whether any target in that list or below it is
                // selected.
                DsApiTargetInfoOverview parent = new DsApiTargetInfoOverview();
                parent.childTargets = perm.targets;
                boolean containsSelected = containsSelectedIn(selectedIds.getValue(), parent);
                // Each Required permission needs at least one selected target somewhere in its
                // trees; with no Required permissions the result is true.
                selected = selected && containsSelected;
            }
        }

        return selected;
    }

    public List<DsApiTargetDefPermissions> getPermissions() {
        return permissions;
    }

    public LiveData<Set<Long>> getSelectedIdsLiveData() {
        return selectedIds;
    }

    public List<Long> getSelectableIds() {
        // The list is empty after any selection replacement, so it is rebuilt here; if nothing is
        // fully selected it stays empty and the walk repeats on every call.
        if (selectableIds.isEmpty()) {
            getFullySelectedTargets(); // Attempt to build it.
        }
        return selectableIds;
    }

    public void clearSelection() {
        // Replacing the set through setValue notifies observers at once and must run on the main
        // thread.
        selectedIds.setValue(new HashSet<>());
        selectableIds.clear();
    }

    public void notifySelectionChanged() {
        // Posting the same set object again is enough to make observers re-run after in-place
        // edits.
        Set<Long> ids = selectedIds.getValue();
        selectedIds.postValue(ids);
    }

    private void selectWithChildren(DsApiTargetInfoOverview target) {
        if (target == null) {
            return;
        }

        // Adds the ids of the whole subtree; an id already present is kept once, since the set
        // ignores duplicates.
        selectedIds.getValue().add(target.id);

        if (target.childTargets == null) {
            return;
        }

        for (DsApiTargetInfoOverview child : target.childTargets) {
            selectWithChildren(child);
        }
    }

    @Nullable
    public DsApiTargetInfoOverview findTarget(long targetId) {
        for (DsApiTargetDefPermissions permissionItem : permissions) {
            DsApiTargetInfoOverview parent = new DsApiTargetInfoOverview();
            parent.id = -1;
            // The permission's top targets become children of a wrapper so findTargetIn can search
            // all of them in one call; permissions are searched in order and the first match wins.
            parent.childTargets = permissionItem.targets;

            DsApiTargetInfoOverview target = findTargetIn(parent, targetId);
            if (target != null) {
                return target;
            }
        }

        return null;
    }

    @Nullable
    private DsApiTargetInfoOverview findTargetIn(@Nullable DsApiTargetInfoOverview target, long targetId) {
        if (target == null) {
            return null;
        }

        if (targetId == target.id) {
            return target;
        }

        if (target.childTargets == null) {
            return null;
        }

        DsApiTargetInfoOverview match = null;
        // Depth-first, with children in list order; the first match stops the loop.
        for (DsApiTargetInfoOverview child : target.childTargets) {
            match = findTargetIn(child, targetId);
            if (match != null) {
                break;
            }
        }

        return match;
    }

    public void setSelected(Long id, boolean selected) {
        if (selected) {
            // Edits the set in place, without notifying observers and without touching
            // selectableIds.
            selectedIds.getValue().add(id);
        } else {
            selectedIds.getValue().remove(id);
        }
    }

    public boolean isSelected(Long id) {
        return selectedIds.getValue().contains(id);
    }

    private boolean containsSelectedIn(Collection<Long> selected, DsApiTargetInfoOverview target) {
        if (target == null) {
            return false;
        }

        if (selected.contains(target.id)) {
            return true;
        }

        if (target.childTargets == null) {
            return false;
        }

        for (DsApiTargetInfoOverview child : target.childTargets) {
            if (containsSelectedIn(selected, child)) {
                return true;
            }
        }

        return false;
    }

    public void setSelectedIds(Set<Long> ids) {
        // The given set becomes the live selection, and selectableIds is emptied so it is rebuilt
        // on the next read.
        this.selectedIds.setValue(ids);
        selectableIds.clear();
    }

    @Override
    public void reset() {
        // Only the static reference is dropped; objects obtained earlier keep their state.
        instance = null;
    }
}
