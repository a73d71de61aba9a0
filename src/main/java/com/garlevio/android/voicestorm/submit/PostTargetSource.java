package com.garlevio.android.voicestorm.submit;

import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.android.voicestorm.submit.source.TargetSource;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * The audience targets under one top target of a permission group; the choice is kept in
 * TargetSelectionCache.
 */
public class PostTargetSource implements TargetSource {

    private final long rootId;

    public PostTargetSource(long rootId) {
        this.rootId = rootId;
    }

    @Override
    public long getParentId() {
        return rootId;
    }

    @Override
    public List<DsApiTargetInfoOverview> getChildTargets(long parentId) {
        DsApiTargetInfoOverview parent = TargetSelectionCache.getInstance().findTarget(parentId);
        return parent != null && parent.childTargets != null ? parent.childTargets : new ArrayList<>();
    }

    @Override
    public boolean hasChildren(long targetId) {
        return !getChildTargets(targetId).isEmpty();
    }

    /** A target that is left out also leaves out its parents, which then are no longer whole. */
    @Override
    public void setTargetSelected(DsApiTargetInfoOverview target, boolean selected) {
        TargetSelectionCache cache = TargetSelectionCache.getInstance();
        cache.setSelected(target.id, selected);
        for (DsApiTargetInfoOverview parent = cache.findTarget(target.parentId); !selected && parent != null;
             parent = cache.findTarget(parent.parentId)) {
            cache.setSelected(parent.id, false);
        }
        cache.notifySelectionChanged();
    }

    @Override
    public boolean isTargetSelected(DsApiTargetInfoOverview target) {
        return TargetSelectionCache.getInstance().isSelected(target.id);
    }
}
