/*
 * Wraps a list of targets, each of which may hold children.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiTargetsInfo
{
    public ArrayList<DsApiTargetInfo> targets;

    public DsApiTargetsInfo() {
    }
}
