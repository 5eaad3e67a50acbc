/*
 * Chooses where ConfigLoader reads the configuration from: a cached copy in the app's files
 * directory if it is young enough, else a download from the remote config URL, else the bundled
 * asset through the parent class. initialize builds the cache path and the URL, then openStream
 * picks the source. finish closes the stream and writes the parsed JSON back to the cache when it
 * came from the download. setFetcher must be called before openStream; with a null fetcher the
 * resulting exception is reported and the asset is used.
 */
package com.cyvotia.app245315.config;

import android.content.Context;

import com.cyvotia.app245315.cache.ResultMessages;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.download.DownloadResult;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.errors.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A configuration loader which handles pulling in config files from multiple possible sources (etc)
 */
public final class CachedConfigSource extends AssetConfigSource
{
    private String buildId;
    private String cacheFile;
    private String remoteUrl;
    private Downloader fetcher;
    private String urlRoot;
    /**
     * With the default of -1, or any value of zero or less, the cached file is never used and each
     * load tries the network first.
     */
    private long maxAgeMinutes = -1;
    /**
     * Whether the stream openStream gave came from the download; only that is kept by finish.
     */
    private boolean downloaded = false;

    public CachedConfigSource(String configFile, String nUrlRoot, String nBuildId)
    {
        super(configFile);
        urlRoot = nUrlRoot;
        buildId = nBuildId;
    }

    @Override
    public final void initialize(Context context)
    {
        super.initialize(context);
        cacheFile = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        // Read from AppProperties, so app.conf should be loaded before initialize, otherwise the
        // built-in default path is used. buildId is appended after it.
        remoteUrl = urlRoot + AppProperties.getInstance().getProperty(
                "config.url.root",
                "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException
    {
        try
        {
            LoggingModule.getLogger().debug("Checking local file path for config: " + cacheFile);
            File msConfigFile = new File(cacheFile);

            // The age is tested in milliseconds. With maxAgeMinutes 30 the limit is 30 * 60 * 1000
            // = 1,800,000, so a file modified 20 minutes ago is used and one from 40 minutes ago
            // is not.
            if (msConfigFile.exists()
                && maxAgeMinutes > 0
                && System.currentTimeMillis() - msConfigFile.lastModified() < maxAgeMinutes * 60 * 1000)
            {
                LoggingModule.getLogger().debug("Using local file path for config: " + cacheFile);
                return new FileInputStream(msConfigFile);
            }
            else
            {
                LoggingModule.getLogger().debug("Checking remote file path for config: " + remoteUrl);
                DownloadResult dr = fetcher.fetch(remoteUrl, null);

                // only the 0x01000000 bit of the 0x11000000 mask marks a usable download
                if ((dr.status & 0x11000000) == 0x01000000)
                {
                    LoggingModule.getLogger().debug("Using remote file path for config: " + remoteUrl);
                    downloaded = true;
                    return dr.stream;
                }
                else
                {
                    LoggingModule.getLogger().warn("Live config download failed with result ["+ResultMessages.getMessage(dr.status)+"], reverting to default");
                    return super.openStream(context);
                }
            }
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }
        // Reached only after an exception from the local file or the fetch, so a failed attempt
        // still falls back to the bundled asset.
        return super.openStream(context);
    }

    @Override
    public final void finish(Context context, InputStream stream, JSONObject json) throws IOException
    {
        super.finish(context, stream, json);

        // Only a parsed download is kept, so a cached copy keeps its age and the bundled
        // fallback never passes for a fresh download.
        if (json != null && downloaded)
        {
            FileOutputStream out = null;

            try
            {
                out = new FileOutputStream(cacheFile);
                // Writes the re-serialized JSON rather than the downloaded bytes, in the platform
                // default charset. ConfigLoader reads the file back as UTF-8.
                out.write(json.toString().getBytes());
                out.flush();
            }
            finally
            {
                if (out != null)
                {
                    out.close();
                }
            }
        }
    }

    public final void setFetcher(Downloader nFetcher)
    {
        fetcher = nFetcher;
    }

    public final void setMaxAgeMinutes(long nMaxAgeMinutes)
    {
        maxAgeMinutes = nMaxAgeMinutes;
    }
}
