package com.cyvotia.app245315.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue for processing {@link LoadTask}s (or more specifically {@link LoadRequest}s) in serial.
 *
 */
public final class LoadTaskQueue {
	/**
	 * Worker thread, and also the monitor that enqueue and start lock and notify. start() must run
	 * before enqueue, or the lock is taken on null.
	 */
	private QueueThread thread;
	ConcurrentLinkedQueue pendingRequests;
	LoadTask currentTask;
	boolean running = false;
	boolean finished = false;
	
	public LoadTaskQueue() {
		pendingRequests = new ConcurrentLinkedQueue();
	}	
	
	
	public final boolean enqueue(LoadRequest request){
		
		boolean added = false;
		
			synchronized (thread) {
				added = pendingRequests.add(request);
				thread.notifyAll();
			}
			
		return added;
	}
	
	/**
	 * If a thread is running, clearing running and notifying lets its wait loop exit. A fresh
	 * daemon thread then takes over the same queue.
	 */
	public final void start(){
		if(running){
			synchronized(thread){
				running = false;
				pendingRequests.clear();
				cancelCurrent();
				thread.notifyAll();
				
			}
			// The old thread ends before the new one sets running again, or both would poll the queue.
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		
		thread = new QueueThread(this);
		thread.setDaemon(true);
		thread.start();
	}
	
	public final boolean isFinished(){
		return finished;
	}
	
	/**
	 * Interrupts only the running task. Requests still queued stay queued.
	 */
	public final void cancelCurrent(){
		if(currentTask != null){
			currentTask.cancel(true);
		}
	}
	
	
}
