/*
 * Copies the stream that a subclass's fetch opens into the caller's OutputStream in buffered
 * chunks, reports progress to an optional listener, and stops once a byte cap is passed.
 * Subclasses supply fetch, init and close, while download is final. A fetch status without the
 * success bits is returned unchanged, and an IOException becomes the connection-failure code.
 */
package com.cyvotia.app245315.download;

import android.content.Context;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.listener.MessageListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
  /**
   * Byte cap, 5 MB by default; zero or negative disables the check while reading.
   */
  private long maxSize = 5 * 1024 * 1024;
  /**
   * 4096 bytes, used both as the BufferedInputStream size and as the read buffer length.
   */
  private int bufferSize = 1024 * 4;

  private final NumberFormat percentFormat = new DecimalFormat("##0");
  private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
  protected Context context;

  public BaseDownloader(Context context) {
    this.context = context;
  }

  @Override
  public final int download(String url, OutputStream os, MessageListener messageListener) {
	InputStream is = null;
    try {
      DownloadResult downloadResult = fetch(url, messageListener);
      // success codes have bit 0x01000000 set and bit 0x10000000 clear
      if ((downloadResult.status & 0x11000000) == 16777216) {
        is = downloadResult.stream;
        
        if (messageListener != null)
		  messageListener.onMessage(context.getString(R.string.net_downloading));
        is = new BufferedInputStream(is, bufferSize);
        byte[] buffer = new byte[bufferSize];
        int status;
        long lengthRead = 0;
        long contentLength = downloadResult.contentLength;
        while (true) {
          int read = is.read(buffer, 0, buffer.length);
          if (read > 0) {
            LoggingModule.getLogger().debug("Read [" + read +"] bytes");
            lengthRead += read;
            if (messageListener != null) {
              // Percent when the length is known: 2048 of 8192 bytes gives 25%. Otherwise it shows
              // kilobytes read: 3072 bytes gives 3KB.
              if (contentLength > 0)
                messageListener.onMessage(context.getString(R.string.net_downloading)  + percentFormat.format((((float) lengthRead / contentLength) * 100)) + "%");
                else 
                  messageListener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(((float) lengthRead / 1024)));
            }
            // Checked after counting but before writing, so the chunk that crosses the cap is not
            // written, though earlier chunks already were.
            if (maxSize > 0 && lengthRead > maxSize) {
              status = 268439568; // size limit exceeded
              break;
            }
            LoggingModule.getLogger().debug("Writing [" + read + "] bytes");
            os.write(buffer, 0, read);
          }
          // A read of 0 neither writes nor ends the loop; only end of stream or the cap breaks
          // out.
          if (read < 0) {
            status = 16777217; // success
            break;
          }
        }
        // Runs on both loop exits, so bytes already written before a size-limit stop are flushed
        // too.
        os.flush();
        return status;
      }
      else {
        if (messageListener != null)
          messageListener.onMessage(context.getString(R.string.net_error));
        return downloadResult.status;
      }
    }
    catch (IOException e) {
      ErrorReporter.report(e);
    }
    finally {
      // is stays null when fetch did not succeed, so there is nothing to close then.
      if (is != null)
		  try {
			  is.close();
		  }
		  catch (IOException e) {
		    ErrorReporter.report(e);	
		  }
    }
    // Reached only after an IOException, because both other paths return inside the try.
    return 268435473; // connection failure
  }
  
  @Override
  public abstract DownloadResult fetch(String url, MessageListener messageListener);

  public final long getMaxSize() {
    return maxSize;
  }
  
  public final void setMaxSize(long maxSize) {
    this.maxSize = maxSize;
  }
}
