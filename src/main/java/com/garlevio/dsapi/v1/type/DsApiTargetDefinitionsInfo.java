/*
 * Wraps the list of target definitions in a single object.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTargetDefinitionsInfo
{
    public ArrayList<DsApiTargetDefinitionInfo> definitions;

    public DsApiTargetDefinitionsInfo() {
    }
}
