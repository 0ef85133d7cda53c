/*
 * Worker thread that drains the load queue one request at a time and then waits on its own monitor
 * until enqueue or start notifies it. It marks the queue running when it begins and stopped when
 * its loop ends, and both flags live on the shared queue.
 */
package com.cyvotia.app369810.cache.load;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app369810.error.ErrorReporter;

final class QueueWorker extends Thread {
	final LoadQueue queue;

	public QueueWorker(LoadQueue queue) {
		super("CacheableLoadDataTaskQueue");
		this.queue = queue;
	}

	@Override
	public final void run() {
		LoadRequest request;
		this.queue.running = true;
		this.queue.stopped = false;
		while (this.queue.running) {
			while (!this.queue.pending.isEmpty()) {
				request = (LoadRequest)this.queue.pending.poll();
				this.queue.task = new LoadTask();
				this.queue.task.execute(new LoadRequest[]{request});
				try {
					// get blocks, so requests run strictly one after another, and a cancelled task
					// only ends the wait for that request.
					this.queue.task.get();
				} catch (InterruptedException e) {
				} catch (CancellationException e) {
				}  catch (ExecutionException e) {
					ErrorReporter.reportError(e);
				} catch (Exception e) {
					ErrorReporter.reportError(e);
				}
			}
			// Running and the queue are rechecked inside the lock, so a stop or a request that came
			// before the wait is not missed.
			if (!this.queue.running) continue;
			synchronized (this) {
				if (!this.queue.running || !this.queue.pending.isEmpty()) continue;
				try {
					this.wait();
				} catch (InterruptedException ignored) {}
			}
		}
		// This is set only after the loop exits, which lets RetryCache see a dead worker through
		// isStopped and start a new one.
		this.queue.stopped = true;
	}

}
