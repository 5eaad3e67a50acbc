/*
 * Downloaders open a stream with a status (fetch), copy a URL into an OutputStream (download), and
 * set up or release resources.
 */
package com.cyvotia.app245315.download;

import android.content.Context;

import com.cyvotia.app245315.listener.MessageListener;

import java.io.OutputStream;

public interface Downloader {
  public int download(String url, OutputStream os, MessageListener messageListener);
  public DownloadResult fetch(String url, MessageListener messageListener);
  
  void init(Context context);
  void close(Context context);
}
