/*
 * Drains a LoadTaskQueue's pending requests one at a time on a daemon thread. Each request gets a
 * new LoadTask, and the thread blocks until that task ends, so loads run in serial. When the queue
 * is empty it waits on its own monitor until enqueue or start calls notifyAll. It sets running on
 * entry and finished on exit, which the owner reads.
 */
package com.cyvotia.app245315.cache.loader;

import com.cyvotia.app245315.errors.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueThread extends Thread{
	
	private LoadTaskQueue owner;
	
	public QueueThread(LoadTaskQueue owner){
		super("CacheableLoadDataTaskQueue");
		this.owner = owner;
	}
	
	@Override
	public final void run(){
		
		// Because running is set here and not in start, isFinished turns false again only once the
		// new thread has actually begun.
		owner.running = true;	
		owner.finished = false;
		while(owner.running){
			
			while(!owner.pendingRequests.isEmpty()){
				
				LoadRequest request = (LoadRequest)owner.pendingRequests.poll();
				owner.currentTask = new LoadTask();
				owner.currentTask.execute(new LoadRequest[]{request});
				
				try {
					// The wait blocks until the task's result is ready, so no second request is
					// polled early. A cancel from cancelCurrent ends the wait with a
					// CancellationException, which is ignored.
					owner.currentTask.get();
				} catch (InterruptedException e) {
				} catch (CancellationException e){
				} catch (ExecutionException e) {
					ErrorReporter.report(e);
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			
			if(owner.running){
				synchronized (this) {
					
					// Rechecked under the lock because start() clears running and enqueue adds
					// while holding it. A wait begun after either would never wake.
					if(owner.running && owner.pendingRequests.isEmpty()){
							
						try {
							wait();
						} catch (InterruptedException e) {
							
						}
		
					}
					
				}
			}
		
		}
		
		owner.finished = true;
		
	}
	
}
