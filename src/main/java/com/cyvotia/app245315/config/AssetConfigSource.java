/*
 * Supplies the configuration stream straight from a named asset in the package. On finish it only
 * closes that stream and ignores the parsed JSON. Subclasses use getAssetName and super.openStream
 * to fall back to the bundled file.
 */
package com.cyvotia.app245315.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A configuration loader loading the config file from the assets directory of the package
 */
public class AssetConfigSource extends ConfigLoader
{
    private String assetName;

    public AssetConfigSource(String baseName)
    {
        assetName = baseName;
    }

    @Override
    public InputStream openStream(Context ctx) throws IOException
    {
        return ctx.getAssets().open(assetName);
    }

    @Override
    public void finish(Context ctx, InputStream in, JSONObject json) throws IOException
    {
        if (in != null)
        {
            in.close();
        }
    }

    protected final String getAssetName()
    {
        return assetName;
    }
}
