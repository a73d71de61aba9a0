/*
 * Holds a manager id and a search type. The search type is stored as a string and mapped to
 * DsApiEnums.OrganizationalSearchTypeEnum by the getter and setter.
 */
package com.garlevio.dsapi.v1.type;

public class DsApiOrganizationalHierarchy {
    public long managerId;
    public String searchType; // DsApiEnums.OrganizationalSearchTypeEnum

    public DsApiEnums.OrganizationalSearchTypeEnum getSearchType() {
        // Returns null whenever valueOf throws, such as for an unrecognized or null name.
        try {
            return DsApiEnums.OrganizationalSearchTypeEnum.valueOf(searchType);
        } catch (Exception e) {
            return null;
        }
    }

    public void setSearchType(DsApiEnums.OrganizationalSearchTypeEnum type) {
        this.searchType = type.toString();
    }
}
