/*
 * Wraps two downloaders, trying the primary first and handing the same request to the fallback
 * when the primary reports an error code or throws. The size-limit and out-of-memory codes are
 * returned without a retry. init and close are passed to both, primary first.
 */
package com.cyvotia.app245315.download;

import android.content.Context;

import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
	
	private Downloader primary, fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
	  this.primary = primary;
      this.fallback = fallback;
	}
	
	@Override
	public final int download(String url, OutputStream os, MessageListener messageListener) {
	  // Kept if primary.download throws, which then counts as an error and triggers the fallback.
	  int status = 268435712; // generic error
	  // Primary writes to a buffer that reaches os only on success, so a primary that fails
	  // part-way leaves nothing before what the fallback writes.
	  ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
      try {
        int primaryStatus = primary.download(url, primaryOut, messageListener);
        // Same success test as BaseDownloader: bit 0x01000000 set, bit 0x10000000 clear.
        if ((0x11000000 & primaryStatus) == 16777216)
          primaryOut.writeTo(os);
        status = primaryStatus;
      }
      catch (Exception e) {
        ErrorReporter.report(e);
      }
      // fall back on error codes, except size limit exceeded (268439568) and out of memory (268435472)
      if ((0x11000000 & status) == 268435456 && status != 268439568 && status != 268435472) {
        LoggingModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
        status = fallback.download(url, os, messageListener);
      }
      return status;
	}
	
	@Override
	public final DownloadResult fetch(String url, MessageListener messageListener) {
		DownloadResult result = new DownloadResult();
		// Kept if primary.fetch throws, so that case also falls through to the fallback.
		result.status = 268435712; // generic error
		try {
          result = primary.fetch(url, messageListener);
		}
		catch (Exception e) {
		  ErrorReporter.report(e);
		}
		if ((result.status & 0x11000000) == 268435456 && result.status != 268439568 && result.status != 268435472) {
		  LoggingModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
          // The fallback's result replaces the primary's entirely.
          result = fallback.fetch(url, messageListener);
		}
		return result;
	}
	
	@Override
	public final void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public final void close(Context context) {
	  primary.close(context);
	  fallback.close(context);
	}
}
