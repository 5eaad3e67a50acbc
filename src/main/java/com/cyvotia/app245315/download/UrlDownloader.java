/*
 * Fetches through java.net.URLConnection with 20-second connect and read timeouts and needs no
 * setup or teardown, so init and close are empty. It reports success as soon as an input stream
 * opens. contentLength stays -1, so download shows progress in kilobytes, not percent. Failures
 * become the same status codes HttpDownloader uses.
 */
package com.cyvotia.app245315.download;

import android.content.Context;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.MessageListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlDownloader extends BaseDownloader {
	
  private int connectTimeout = 20000;
  private int readTimeout = 20000;
  
  public UrlDownloader(Context context) {
    super(context);
  }

  @Override
  public final void init(Context context) {
  	
  }
  
  @Override
  public final void close(Context context) {
  	
	}
  
	@Override
	public final DownloadResult fetch(String url, MessageListener messageListener) {
    DownloadResult downloadResult = new DownloadResult();
		try {
		  LoggingModule.getLogger().info("Opening URL [" + url + "]");
		  URLConnection connection = new URL(url).openConnection();
		  connection.setConnectTimeout(connectTimeout);
		  connection.setReadTimeout(readTimeout);
		  // The connection is made here. For HTTP, a not-found response surfaces as
		  // FileNotFoundException rather than as a status.
		  downloadResult.stream = connection.getInputStream();
		  downloadResult.status = 16777217; // success
		}
    catch (MalformedURLException e) {
      ErrorReporter.logWarning("Invalid URL " + url,  e);
      downloadResult.status = 268439553; // malformed URL
    }
    catch (SocketTimeoutException e) {
      ErrorReporter.logWarning("Connection timeout " + url,  e);
      downloadResult.status = 268439552; // connection timeout
    }
    catch (FileNotFoundException e) {
      ErrorReporter.logWarning("Resource not found " + url,  e);
      downloadResult.status = 268435457; // not found
    }
    catch (IOException e) {
      ErrorReporter.logWarning("Connection failure " + url,  e);
      downloadResult.status = 268435473; // connection failure
    }
		return downloadResult;
	}
	
}
