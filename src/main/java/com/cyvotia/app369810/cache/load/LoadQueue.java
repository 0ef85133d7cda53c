package com.cyvotia.app369810.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Feeds pending requests one at a time to a worker thread, which runs each as a LoadTask and waits
 * for it.
 */
public final class LoadQueue {
	private QueueWorker worker;
	boolean running = false;
	boolean stopped = false;
	ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
	LoadTask task;
	
	/**
	 * Queues a request and wakes the worker thread.
	 */
	public final boolean enqueue(LoadRequest request) {
		boolean result;
		// Locking the worker and notifying it wakes the thread if it is waiting for work.
		synchronized (this.worker) {
			result = this.pending.add(request);
			this.worker.notifyAll();
		}
		return result;
	}

	/**
	 * Stops a running worker, dropping its pending requests, and starts a new one.
	 */
	public final void start() {
		// Starting again ends the old worker's loop, drops its queue and cancels its task before a
		// new thread takes over.
		if (this.running) {
			synchronized (this.worker) {
				this.running = false;
				this.pending.clear();
				this.cancelTask();
				this.worker.notifyAll();
			}
		}
		this.worker = new QueueWorker(this);
		// As a daemon the worker does not keep the process alive.
		this.worker.setDaemon(true);
		this.worker.start();
	}
	
	/**
	 * @return true iff this task queue has stopped
	 */
	public final boolean isStopped() {
		return this.stopped;
	}
	
	public final void cancelTask() {
		if (this.task!=null) {
			this.task.cancel(true);
		}
	}

}
