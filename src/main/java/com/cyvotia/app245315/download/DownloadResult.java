/*
 * Carries a fetch's status code, open body stream and length; -1 means unknown.
 */
package com.cyvotia.app245315.download;

import java.io.InputStream;

public final class DownloadResult {
  public int status;
  public InputStream stream;
  public long contentLength = -1;
}
