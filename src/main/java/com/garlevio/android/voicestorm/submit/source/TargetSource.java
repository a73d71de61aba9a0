/*
 * Interface over a tree of audience targets. It starts from one parent, lists the children of any
 * target, tells whether a target has children to open, and records which targets the user has
 * chosen.
 */
package com.garlevio.android.voicestorm.submit.source;

import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.List;

/**
 * The audience targets below one parent, and which of them are chosen.
 */
public interface TargetSource {
    /** The target whose children are listed first. */
    long getParentId();

    List<DsApiTargetInfoOverview> getChildTargets(long parentId);

    boolean hasChildren(long targetId);

    void setTargetSelected(DsApiTargetInfoOverview target, boolean selected);

    boolean isTargetSelected(DsApiTargetInfoOverview target);
}
