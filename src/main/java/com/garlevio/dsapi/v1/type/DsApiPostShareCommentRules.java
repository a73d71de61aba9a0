package com.garlevio.dsapi.v1.type;

public class DsApiPostShareCommentRules {
    public String provider; // IMPORTANT: this member should never be directly accessed (except by parceler) - use getProvider() and setProvider() instead
    public int shareMaxCharacterLimit;

    /**
     * Returns null both when provider is null and when it names no ChannelTypeEnum constant, since
     * valueOf throws in either case.
     */
    public DsApiEnums.ChannelTypeEnum getProvider()
    {
        try { return DsApiEnums.ChannelTypeEnum.valueOf(provider); }
        catch (Exception e) { return null; }
    }

    /**
     * A null channelType throws NullPointerException here and leaves provider unchanged.
     */
    public void setProvider(DsApiEnums.ChannelTypeEnum channelType)
    {
        this.provider = channelType.toString();
    }
}
