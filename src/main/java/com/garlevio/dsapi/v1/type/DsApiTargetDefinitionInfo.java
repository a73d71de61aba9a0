/*
 * Describes one target definition: its name, selection prompt, flags for confirmation, multiple
 * selection and required selection, and its child targets.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTargetDefinitionInfo
{
    public boolean getUserConfirmation;
    public boolean allowMultipleSelections;
    public String targetSelectionPrompt;
    public boolean selectionRequired;
    public String name;
    public long id;
    public ArrayList<DsApiTargetInfo> childTargets;

    public DsApiTargetDefinitionInfo() {
    }
}
