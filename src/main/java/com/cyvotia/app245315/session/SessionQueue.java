/*
 * First-in, first-out queue of pending sessions. enqueue adds a session. dequeue removes the
 * oldest, or returns null when the queue is empty. loadStored refills the queue from files in app
 * storage that match SessionFileFilter, loading each one and reporting any failure without
 * stopping the loop.
 */
package com.cyvotia.app245315.session;

import android.content.Context;

import com.cyvotia.app245315.errors.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue pending = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        pending.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) pending.poll();
    }

    public final synchronized void loadStored(Context context) {
        File[] sessions = context.getFilesDir().listFiles(new SessionFileFilter());
        // listFiles returns null when the directory cannot be listed, and nothing is loaded in
        // that case.
        if (sessions == null) return;
        for (File f : sessions) {
            Session s;
            try {
                s = new Session(f.getName());
                s.load(context);
                pending.add(s);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public final boolean isQueueEmpty(){
        return pending.isEmpty();
    }
}
