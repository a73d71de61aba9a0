/*
 * A lighter tree node holding a target's name, ids and child overviews of the same type.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTargetInfoOverview
{
    public String name;
    public long id;
    public long parentId;
    public ArrayList<DsApiTargetInfoOverview> childTargets;

    public DsApiTargetInfoOverview() {
    }
}
