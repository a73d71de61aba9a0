/*
 * Describes a target with a subscription flag, parent and definition ids, and child targets of the
 * same type, so targets form a tree.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTargetInfo
{
    public String name;
    public String description;
    public boolean isSubscribed;
    public long id;
    public long parentId;
    public long definitionId;
    public ArrayList<DsApiTargetInfo> childTargets;

    public DsApiTargetInfo() {
    }
}
