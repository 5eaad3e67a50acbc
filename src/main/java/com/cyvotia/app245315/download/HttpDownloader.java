/*
 * Fetches URLs with the Apache HTTP client, sending a GET with feed Accept types, through the
 * system default proxy when one is set. init must run before fetch. It builds HTTP/1.1 parameters,
 * connect and socket timeouts from configuration, and a thread-safe connection manager held in a
 * static field that close shuts down. fetch maps the response or exception to a status code; on
 * success the body stream stays open for BaseDownloader.download to read.
 */
package com.cyvotia.app245315.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.MessageListener;
import com.cyvotia.app245315.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {

  private HttpParams params;

  /**
   * Static, so each init replaces the manager for every instance and one close shuts it down for
   * all.
   */
  private static ThreadSafeClientConnManager connManager;
  
  public HttpDownloader(Context context) {
    super(context);
  }

  @Override
  public final void init(Context context) {
    params = new BasicHttpParams();
    params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    // 10,000 ms is the default passed to getInt for each timeout key.
    int connTimeoutMillis = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("net.connection.timeout", 10 * 1000);
    int dataTimeoutMillis = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("net.data.timeout", 10 * 1000);

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // The feed scheme is opened as plain HTTP on port 80, the same as http.
    schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    
    connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
    // Set on the same params object that fetch hands to every client, so these timeouts apply to
    // all requests.
    HttpConnectionParams.setConnectionTimeout(params, connTimeoutMillis);
    HttpConnectionParams.setSoTimeout(params, dataTimeoutMillis);    
  }
  
  @Override
  public final void close(Context context) {
    if (connManager != null)
      connManager.shutdown();
  }
  
  @Override
  public final DownloadResult fetch(String url, MessageListener messageListener) {
    DownloadResult downloadResult = new DownloadResult();
  	try {
      // A new client per call over the shared manager and params; a null manager or params means
      // init has not run.
      HttpClient client = new DefaultHttpClient(connManager, params);
      if(!StringUtils.isEmpty(Proxy.getDefaultHost())) {
        HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        LoggingModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
      }

      HttpGet get = new HttpGet(url);
      if (messageListener != null)
		messageListener.onMessage(context.getString(R.string.net_connecting));
      LoggingModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
  	  get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
      HttpResponse response = client.execute(get);
      int statusCode = response.getStatusLine().getStatusCode();
      LoggingModule.getLogger().debug("Got http response [" + statusCode + "]");

      if (statusCode == 200) {
        long contentLength = response.getEntity().getContentLength();
        // A declared length over the cap is refused before any reading. A negative length, which
        // means unknown, passes here and is capped while reading in download instead.
        if (getMaxSize() > 0 && contentLength > getMaxSize()) {
          downloadResult.status = 268439568; // size limit exceeded
        }
        else {
          downloadResult.status = 16777217; // success
          downloadResult.contentLength = contentLength;
          downloadResult.stream = response.getEntity().getContent();
        }
      }
      else if (statusCode == 404){
        downloadResult.status = 268435457; // not found
      }
      else {
        downloadResult.status = 268435712; // generic error
      }
      // A body no caller reads is dropped here, so its connection goes back to the pool.
      if (downloadResult.stream == null)
        get.abort();
    }
	catch (OutOfMemoryError e) {
      downloadResult.status = 268435472; // out of memory
      ErrorReporter.logWarning("Out of memory loading image from " + url, e);
	}
    catch (MalformedURLException e) {
      ErrorReporter.logWarning("Invalid URL " + url,  e);
      downloadResult.status = 268439553; // malformed URL
    }
    catch (ConnectTimeoutException e) {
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
