package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * defaultApprovalMode, sortOrder and status hold raw text and go through enum getters. providers
 * stays a list of raw strings with no enum conversion.
 */
public class DsApiPostStreamDefinition {
    public String defaultApprovalMode; // IMPORTANT: this member should never be directly accessed (except by parceler) - use getter/setter instead
    public Date modifiedDate;
    public String sortOrder; // IMPORTANT: this member should never be directly accessed (except by parceler) - use getter/setter instead
    public Date createdDate;
    public String description;
    public boolean autoRefresh;
    public String referenceName;
    public HashMap<String, String> mobileHeroImageUrls;
    public String urlSafeName;
    public String status; // IMPORTANT: this member should never be directly accessed (except by parceler) - use getter/setter instead
    /**
     * maxHistoryDays is 0 and both booleans are false until set.
     */
    public int maxHistoryDays;
    public boolean mobileEnabled;
    public String friendlyName;
    public ArrayList<String> providers;
    public String url;

    /**
     * Null or unrecognised text returns null. The same holds for getSortOrder and getStatus.
     */
    public DsApiEnums.ApprovalStateEnum getDefaultApprovalMode()
    {
        try { return DsApiEnums.ApprovalStateEnum.valueOf(defaultApprovalMode); }
        catch (Exception e) { return null; }
    }
    /**
     * A null argument throws NullPointerException. The same holds for setSortOrder and setStatus.
     */
    public void setDefaultApprovalMode(DsApiEnums.ApprovalStateEnum defaultApprovalMode)
    {
        this.defaultApprovalMode = defaultApprovalMode.toString();
    }


    public DsApiEnums.ArticleStreamSortOrderEnum getSortOrder()
    {
        try { return DsApiEnums.ArticleStreamSortOrderEnum.valueOf(sortOrder); }
        catch (Exception e) { return null; }
    }
    public void setSortOrder(DsApiEnums.ArticleStreamSortOrderEnum sortOrder)
    {
        this.sortOrder = sortOrder.toString();
    }


    public DsApiEnums.StatusEnum getStatus()
    {
        try { return DsApiEnums.StatusEnum.valueOf(status); }
        catch (Exception e) { return null; }
    }
    public void setStatus(DsApiEnums.StatusEnum status)
    {
        this.status = status.toString();
    }

}
