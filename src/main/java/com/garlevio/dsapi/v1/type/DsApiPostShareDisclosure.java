package com.garlevio.dsapi.v1.type;

public class DsApiPostShareDisclosure {
    public String shareDisclosureText;
    public String provider; // IMPORTANT: this member should never be directly accessed (except by parceler) - use getProvider() and setProvider() instead
    public String providerDisplayName;

    /**
     * Null or unrecognised provider text yields null instead of an exception.
     */
    public DsApiEnums.ChannelTypeEnum getProvider()
    {
        try { return DsApiEnums.ChannelTypeEnum.valueOf(provider); }
        catch (Exception e) { return null; }
    }

    /**
     * A null channelType throws NullPointerException.
     */
    public void setProvider(DsApiEnums.ChannelTypeEnum channelType)
    {
        this.provider = channelType.toString();
    }
}
