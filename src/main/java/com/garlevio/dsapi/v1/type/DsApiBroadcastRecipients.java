/*
 * Describes who a broadcast targets through id lists, an optional manager and a raw
 * orgHierarchyType string. The string has typed accessors.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;

public class DsApiBroadcastRecipients {

    public ArrayList<Long> groupIds;
    public DsApiUserOverview orgHierarchyManager;
    public String orgHierarchyType;
    public ArrayList<Long> tagIds;
    public long total;
    public ArrayList<Long> userIds;

    /**
     * Returns null for a null or unrecognized orgHierarchyType instead of throwing.
     */
    public DsApiEnums.OrganizationalSearchTypeEnum getOrgHierarchyType() {
        try {
            return DsApiEnums.OrganizationalSearchTypeEnum.valueOf(this.orgHierarchyType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the constant's toString(); a null argument throws.
     */
    public void setOrgHierarchyType(DsApiEnums.OrganizationalSearchTypeEnum organizationalSearchTypeEnum) {
        this.orgHierarchyType = organizationalSearchTypeEnum.toString();
    }
}
