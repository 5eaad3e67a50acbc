/*
 * Holds the settings that ConfigLoader reads from the app's JSON configuration, plus the device
 * id. Getters are public and setters protected, so only code in this package or in subclasses can
 * fill it. ConfigLoader creates one, sets each field as it parses, and returns the finished
 * object. Nothing here validates the values.
 */
package com.cyvotia.app245315.config;

import java.util.Map;

/**
 * A query class for the app configuration settings
 */
public final class AppConfig
{
    private HeaderStyle header;
    private ModuleInfo defaultModule;
    /**
     * Raw map from module url to ModuleInfo. ConfigLoader fills it as a LinkedHashMap, so
     * iteration follows the order of the JSON. A repeated url keeps its first position but holds
     * the later ModuleInfo.
     */
    private Map modules;
    private String displayName;
    /**
     * Starts as an empty string rather than null, so it reads as "" until the build section has
     * been parsed.
     */
    private String buildPk = "";
    private String adType;
    private String adTag;
    private int pk;
    private String deviceId;
    private String appHost;
    private String splashUrl;

    public final HeaderStyle getHeader()
    {
        return header;
    }

    protected final void setHeader(HeaderStyle nHeader)
    {
        header = nHeader;
    }

    public final ModuleInfo getDefaultModule()
    {
        return defaultModule;
    }

    protected final void setDefaultModule(ModuleInfo nDefaultModule)
    {
        defaultModule = nDefaultModule;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    protected final void setDisplayName(String nDisplayName)
    {
        displayName = nDisplayName;
    }

    public final int getPk()
    {
        return pk;
    }

    protected final void setPk(int nPk)
    {
        pk = nPk;
    }

    public final String getBuildPk()
    {
        return buildPk;
    }

    protected final void setBuildPk(String nBuildPk)
    {
        buildPk = nBuildPk;
    }

    public final String getDeviceId()
    {
        return deviceId;
    }

    protected final void setDeviceId(String nDeviceId)
    {
        deviceId = nDeviceId;
    }

    public final String getAppHost()
    {
        return appHost;
    }

    protected final void setAppHost(String nAppHost)
    {
        appHost = nAppHost;
    }

    public final String getAdType()
    {
        return adType;
    }

    protected final void setAdType(String nAdType)
    {
        adType = nAdType;
    }

    public final String getAdTag()
    {
        return adTag;
    }

    protected final void setAdTag(String nAdTag)
    {
        adTag = nAdTag;
    }

    public final Map getModules()
    {
        return modules;
    }

    protected final void setModules(Map nModules)
    {
        modules = nModules;
    }

    public final String getSplashUrl()
    {
        return splashUrl;
    }

    protected final void setSplashUrl(String nSplashUrl)
    {
        splashUrl = nSplashUrl;
    }
}
