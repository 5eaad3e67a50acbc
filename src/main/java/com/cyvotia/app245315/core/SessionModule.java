/*
 * Records app sessions. setUp loads sessions saved earlier, prepares the HTTP sender and starts a
 * background daemon thread that sends queued sessions. It then saves a new session stamped with
 * the start time, queues it and wakes the thread. The queue and sender fields are package-visible
 * because the sender thread reads them from this module.
 */
package com.cyvotia.app245315.core;

import android.content.Context;

import com.cyvotia.app245315.session.Session;
import com.cyvotia.app245315.session.SessionQueue;
import com.cyvotia.app245315.session.SessionSender;
import com.cyvotia.app245315.session.http.HttpSessionSender;

import java.io.IOException;

public final class SessionModule extends ServiceModule
{
  private SessionSenderThread sender = null;
  SessionQueue sessionStore;
  SessionSender transport;

  @Override
  protected final boolean setUp(Context context) throws IOException
  {
    this.sessionStore = new SessionQueue();
    this.sessionStore.loadStored(context);

    HttpSessionSender transport = new HttpSessionSender();
    transport.prepareUrl();
    // Assigned before the thread starts; the thread skips a session when this is null.
    this.transport = transport;

    if (this.sender != null) {
      // Stops a thread left from an earlier setUp, so only one thread drains the queue.
      this.sender.stopSending();
    }

    this.sender = new SessionSenderThread(this, context);
    // A daemon thread does not keep the process alive.
    this.sender.setDaemon(true);
    this.sender.start();

    Session session = new Session();
    session.stampStartTime();
    // Saved to disk before queueing; the thread deletes that file only after a successful send.
    session.save(context);
    this.sessionStore.enqueue(session);
    this.sender.wake();

    return true;
  }

  @Override
  protected final void tearDown(Context context) {
    if (this.sender != null) {
      this.sender.stopSending();
      this.sender = null;
    }
  }
}
