package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.session.Session;

import java.io.File;

/**
 * Drains the session queue, then waits until woken or stopped.
 */
final class SessionSenderThread extends Thread
{
  private SessionModule module;
  // Set here, not in run, so a stop before run starts is kept.
  private boolean running = true;
  private Context context;

  public SessionSenderThread(SessionModule sessionModule, Context context) { super("Session Sender");
    this.module = sessionModule;
    this.context = context;
  }

  @Override
  public final void run()
  {
    while (this.running) {
      while ((!this.module.sessionStore.isQueueEmpty()) && (this.running)) {
        Session session = this.module.sessionStore.dequeue();
        if (this.module.transport != null)
          try {
            LoggingModule.getLogger().info("Recording session " + session.getStartTime());
            // The stored file is deleted only after a successful send; a failed session is already
            // dequeued and its file stays.
            if (this.module.transport.send()) {
              LoggingModule.getLogger().info("Destroying session " + session.getStartTime());
              File storedSession = session.getFile(this.context);
              if (storedSession.exists())
                storedSession.delete();
            }
          }
          catch (Exception e)
          {
            ErrorReporter.logWarning("Failed to record session", e);
          }
        else {
          LoggingModule.getLogger().error("No transport for session recording");
        }
      }
      // Sleep until new sessions are queued or sending is stopped
      synchronized (this) {
        // Checked under the lock so a stop or wake just before this point does not leave the
        // thread waiting.
        if (this.running && this.module.sessionStore.isQueueEmpty())
          try {
            wait();
          } catch (InterruptedException ignored) {
          }
      }
    }
  }
  /**
   * Wakes the thread so it sees running is false and exits its loop.
   */
  public final synchronized void stopSending() {
    this.running = false;
    notifyAll();
  }

  public final synchronized void wake()
  {
    notifyAll();
  }
}
