/*
 * Caches target definitions by id with their ids in insertion order, and separately the ids of the
 * user's own targets. findTargetInfo searches the child-target trees of every stored definition.
 * hasData and setStale cover only the definitions, never the user target ids.
 */
package com.garlevio.android.voicestorm.profile.data;

import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TargetCache {
    // target definitions by id
    private final ExpiringMap<Long, DsApiTargetDefinitionInfo> targetDefinitionMap = new ExpiringMap<>();
    // the target definition ids in order
    private final ExpiringValue<List<Long>> targetDefinitionIds = new ExpiringValue<>();

    private final ExpiringValue<List<Long>> userTargetIds = new ExpiringValue<>();

    /**
     * Both lists start empty, so add and contains calls work before any load.
     */
    public TargetCache() {
        userTargetIds.set(new ArrayList<>());
        targetDefinitionIds.set(new ArrayList<>());
    }

    public void addTargetDefinitionId(long targetId) {
        targetDefinitionIds.get().add(targetId);
    }

    public List<Long> getTargetDefinitionIds() {
        return targetDefinitionIds.get();
    }

    /**
     * Definitions are visited in the map's iteration order and only their childTargets are
     * searched, so a definition's own id never matches. The first hit is returned.
     */
    public DsApiTargetInfo findTargetInfo(long targetId) {
        for (DsApiTargetDefinitionInfo targetDefinition : targetDefinitionMap.values()) {
            DsApiTargetInfo targetInfo = findTargetInfoIn(targetDefinition.childTargets,
                    targetId);
            if (targetInfo != null) {
                return targetInfo;
            }
        }
        return null;
    }

    public boolean hasData() {
        return !(targetDefinitionIds.isExpired() || targetDefinitionMap.isExpired());
    }

    public void clearTargetDefinitions() {
        targetDefinitionMap.clear();
        targetDefinitionIds.set(new ArrayList<>());
    }

    public void putTargetDefinition(DsApiTargetDefinitionInfo definitionInfo) {
        targetDefinitionMap.put(definitionInfo.id, definitionInfo);
        addTargetDefinitionId(definitionInfo.id);
    }

    public DsApiTargetDefinitionInfo getTargetDefinition(long id) {
        return targetDefinitionMap.getItem(id);
    }

    public boolean containsUserTargetId(long id) {
        return userTargetIds.get().contains(id);
    }

    /**
     * Installs a new list, so a view from an earlier getUserTargetIds call keeps showing the old
     * ids.
     */
    public void setUserTargets(List<? extends DsApiTargetInfo> targets) {
        userTargetIds.set(new ArrayList<>());
        for (int index = 0, size = targets.size(); index < size; index++) {
            userTargetIds.get().add(targets.get(index).id);
        }
    }

    public List<Long> getUserTargetIds() {
        return Collections.unmodifiableList(userTargetIds.get());
    }

    /**
     * Refills the current list in place, so earlier unmodifiable views from getUserTargetIds do
     * show the new ids.
     */
    public void setUserTargetIds(List<Long> list) {
        userTargetIds.get().clear();
        for (int index = 0, size = list.size(); index < size; index++) {
            userTargetIds.get().add(list.get(index));
        }
    }

    /**
     * Depth-first pre-order search: each target is checked before its children. For the list
     * [A{children: B}, C], where B and C share the id, B is returned.
     */
    private DsApiTargetInfo findTargetInfoIn(ArrayList<DsApiTargetInfo> targets, long targetId) {
        if (targets == null) {
            return null;
        }
        for (DsApiTargetInfo targetInfo : targets) {
            if (targetInfo.id == targetId) {
                return targetInfo;
            }
            DsApiTargetInfo info = findTargetInfoIn(targetInfo.childTargets, targetId);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public void setStale(boolean stale) {
        targetDefinitionMap.setRequireUpdate(stale);
        targetDefinitionIds.setForcedExpired(stale);
    }

    /**
     * Unlike clearTargetDefinitions, this installs no fresh empty lists and also drops the user
     * target ids.
     */
    public void clearAll() {
        userTargetIds.clear();
        targetDefinitionIds.clear();
        this.targetDefinitionMap.reset();
    }
}
