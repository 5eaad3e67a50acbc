/*
 * Logging contract with debug, info, warn and error methods, the warn and error levels taking an
 * optional cause, plus a check for whether debug output is on.
 */
package com.cyvotia.app245315.logging;

public abstract class Logger {
  public abstract void debug(String message);
  public abstract void error(String message);
  public abstract void error(String message, Throwable error);
  public abstract void info(String message);
  public abstract void warn(String message);
  public abstract void warn(String message, Throwable error);
  
  public abstract boolean isDebugEnabled();
}
