/*
 * Loads key/value settings from the app.conf asset into one shared Properties object and offers
 * typed lookups over it. Callers must run load once with a Context before any lookup. Until then
 * no key is present, so each lookup returns its default or null.
 */
package com.cyvotia.app245315.config;

import android.content.Context;

import com.cyvotia.app245315.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A class holding the values of the app.conf asset.
 */
public final class AppProperties
{
    private final static AppProperties instance = new AppProperties();
    private final Properties properties = new Properties();
    /**
     * Set only after a successful read, so if opening or parsing app.conf throws, a later call to
     * load tries again.
     */
    private boolean loaded = false;

    public static AppProperties getInstance()
    {
        return instance;
    }

    public final String getProperty(String key, String defaultVal)
    {
        String val = properties.getProperty(key);
        return StringUtils.isEmpty(val) ? defaultVal : val;
    }

    public final String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    public final float getFloat(String key)
    {
        String prop = getProperty(key);
        // A missing key gives 0. A present but non-numeric value throws NumberFormatException, as
        // it does in the int and long variants.
        return prop == null ? 0 : Float.parseFloat(prop);
    }

    public final int getInt(String key, int dfValue)
    {
        String prop = getProperty(key);
        return prop == null ? dfValue : Integer.parseInt(prop);
    }

    public final long getLong(String key, long dfValue)
    {
        String prop = getProperty(key);
        return prop == null ? dfValue : Long.parseLong(prop);
    }

    public final boolean getBoolean(String key)
    {
        String prop = getProperty(key);
        // A missing key counts as true. Any present value other than a case-insensitive "true"
        // gives false.
        return prop == null ? true : Boolean.parseBoolean(prop);
    }

    public final synchronized void load(Context ctx) throws IOException
    {
        if (!loaded)
        {
            InputStream in = null;
            try
            {
                in = ctx.getAssets().open("app.conf");
                properties.load(in);
            }
            finally
            {
                if (in != null)
                {
                    in.close();
                }
            }
            loaded = true;
        }
    }
}
