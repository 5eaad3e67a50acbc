/*
 * Downloads a source's URL into a file chosen by the subclass, then parses that file, recording
 * the outcome as an integer code in a Status the subclass creates. download calls createEntry,
 * getCacheFile and the downloader, and calls parse only if the resulting code passes a bit test.
 * Each failure overwrites the code with a fixed value. isTempCleanupEnabled decides whether the
 * file outlives the call.
 */
package com.cyvotia.app245315.cache3;

import android.content.Context;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.LoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Base class for downloads whose content is written to a local file
 * and then parsed.
 */
public abstract class CacheLoader
{
	private Downloader downloader;

	public CacheLoader(Downloader downloader)
    {
		this.downloader = downloader;
    }

	/**
     * Load the given data source, and inform the given listener about progress.
     *
     * @param context the package context for local storage access
     * @param source the source of the download.
     * @param listener the progress element interested in the download.
     */
    public final Status download(Context context,
                                CacheSource source,
                                LoadListener listener)
    {
    	String url = source.getUrl();
    	File file = null;
    	// The entry is created before the outer try, so it is still returned when every later step
    	// fails.
    	Status entry = createEntry();
    	try
    	{
    		file = getCacheFile(context, source);
    		OutputStream out = null;
    		try
    		{
    			LoggingModule.getLogger().debug("Writing data to " + file.getAbsolutePath());
    			out = new FileOutputStream(file);
    			// The downloader's return value replaces the initial code.
    			entry.setStatus(this.downloader.download(url, out, listener));
    			LoggingModule.getLogger().debug("Data written to " + file.getAbsolutePath());
    		}
    		catch (FileNotFoundException e)
    		{
    			ErrorReporter.report(e);
    			entry.setStatus(268435473);
    		}
    		finally
    		{
    			if (out != null)
    			{
    				try
    				{
    					out.close();
    				}
    				catch (IOException e)
    				{
    					ErrorReporter.report(e);
    				}
    			}
    		}

    		// unless the download succeeded, delete the file
    		if((entry.getStatus() & 0x11000000) != 16777216)
    		{
    			// Reached whenever the code masked with 0x11000000 is not 16777216; for example
    			// 268435473 masks to 268435456, so the file-open failure code also lands here.
    			LoggingModule.getLogger().info("Removing file due to error");
    			if (file.exists())
    				file.delete();
    		}
    		else
    		{
    			// parse the downloaded file.
    			InputStream in = null;
    			try
    			{
    				in = new FileInputStream(file);
    				// parse gets the same entry and may set the code itself; anything it throws is
    				// mapped by the handlers below.
    				parse(entry, source, in);
    			}
    			catch (SAXException e)
    			{
    				entry.setStatus(268435729);
	    			ErrorReporter.report(e);
	    		}
    			catch (DOMException e)
    			{
    				entry.setStatus(268435729);
	    			ErrorReporter.report(e);
	    		}
    			catch (ParserConfigurationException e)
    			{
    				entry.setStatus(268439569);
	    			ErrorReporter.report(e);
	    		}
    			catch (Exception e)
    			{
	    			// Also catches IOException from parse and any runtime failure, so it must stay
	    			// after the more specific handlers.
	    			ErrorReporter.logError("Connection failure " + source.getUrl(), e);
    				entry.setStatus(268435473);
    			}
    			finally
    			{
    				if (in != null)
    				{
    					try
    					{
    						in.close();
    					}
    					catch (IOException e)
    					{
    						ErrorReporter.report(e);
    					}
    				}
    			}
    		}

    	}
    	finally
    	{
    		// Runs even if getCacheFile or the downloader throws; file is still null when
    		// getCacheFile itself threw.
    		if(isTempCleanupEnabled() && file != null && file.exists())
    		{
    			LoggingModule.getLogger().debug("Removing temp file after downlaod");
    			file.delete();
    		}
    	}
    	return entry;
    }

    public abstract Status createEntry();

    public abstract boolean isTempCleanupEnabled();

	/**
	 * If the returned file cannot be opened for writing, download records the file-open failure
	 * code rather than throwing.
	 */
	public abstract File getCacheFile(Context context, CacheSource source);
	public abstract void parse(Status status, CacheSource source, InputStream data)
		throws IOException, ParserConfigurationException, SAXException;
}
