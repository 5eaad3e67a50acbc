/*
 * Plain holder for one entry of the configuration's modules array, filled by ConfigLoader and
 * stored in AppConfig's module map under its url. Any field may be null when the JSON entry lacks
 * that key.
 */
package com.cyvotia.app245315.config;

/**
 * A class storing information about a module
 */
public final class ModuleInfo
{
    private String name;
    /**
     * Holds only the last path segment of the configured icon value, or null when that value is
     * "/" alone.
     */
    private String icon;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getIcon()
    {
        return icon;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String nName)
    {
        name = nName;
    }

    public final void setIcon(String nIcon)
    {
        icon = nIcon;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String nUrl)
    {
        url = nUrl;
    }

    public final String getType()
    {
        return type;
    }

    public final void setType(String nType)
    {
        type = nType;
    }

    public final String getCssSnippet()
    {
        return cssSnippet;
    }

    public final void setCssSnippet(String nCssSnippet)
    {
        cssSnippet = nCssSnippet;
    }

    public final String getJsSnippet()
    {
        return jsSnippet;
    }

    public final void setJsSnippet(String nJsSnippet)
    {
        jsSnippet = nJsSnippet;
    }
}
