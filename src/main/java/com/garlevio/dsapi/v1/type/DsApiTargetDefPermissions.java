/*
 * Lists the targets a target definition allows, with a selection mode kept as a string that the
 * accessors convert to AllowOrRequireEnum.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTargetDefPermissions
{
    public String targetDefinitionName;
    public String selectionMode;
    public ArrayList<DsApiTargetInfoOverview> targets;
    public long targetDefinitionId;

    /**
     * A null or unmatched mode makes valueOf throw, and the catch returns null instead.
     */
    public DsApiEnums.AllowOrRequireEnum getSelectionMode()
    {
        try
        {
            return DsApiEnums.AllowOrRequireEnum.valueOf(selectionMode);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public void setSelectionMode(DsApiEnums.AllowOrRequireEnum aore)
    {
        this.selectionMode = aore.toString();
    }

    public DsApiTargetDefPermissions()
    {
    }
}
