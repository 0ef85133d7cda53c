package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.session.Session;

/**
 * Background thread that drains the session tracker, sending each session through the store and
 * destroying it locally only once send reports success.
 */
final class SessionSenderThread extends Thread
{
	final SessionModule hub;
	// Set before the thread starts, so a shutdown that comes before run is kept
	private volatile boolean running = true;
	private Context context;
	
	public SessionSenderThread(SessionModule hub, Context context) {
		super("Session Sender");
		this.hub = hub;
		this.context = context;
	}
	
	@Override
	public final void run() {
		// running is volatile, so a shutdown from another thread is seen here without the lock.
		while (running) {
			// Rechecking running lets shutdown stop the drain between sessions rather than after
			// the whole queue.
			while (!hub.sessionQueue.isEmpty() && running) {
				Session tracked = hub.sessionQueue.dequeue();
				// With no sender, the session is still dequeued and its file is kept; only a
				// warning is logged.
				if (hub.sessionSender != null) {
					try {
						LoggerModule.getLogger().debug("Recording session " + tracked.getStartTime());
						// A failed or throwing send leaves the session undeleted.
						if (hub.sessionSender.send()) {
							LoggerModule.getLogger().debug("Destroying session " + tracked.getStartTime());
							tracked.deleteFile(context);
						}
					} catch (Exception e) {
						ErrorReporter.logWarning("Failed to record session", e);
					}
				} else {
					LoggerModule.getLogger().warn("No transport for session recording");
				}
			}
			synchronized (this) {
				// Checked under the lock so a shutdown or a wake that already ran cannot leave the
				// thread waiting forever.
				if (running && hub.sessionQueue.isEmpty()) {
					try {
						// Waits without a timeout, so only wake or shutdown ends it; an interrupt
						// just rechecks the loop.
						wait();
					} catch (InterruptedException e) {}
				}
			}
		}
	}
	
	public final synchronized void shutdown() {
		running = false;
		// notifyAll needs this object's lock, which the synchronized method holds.
		notifyAll();
	}
	
	public final synchronized void wake() {
		notifyAll();
	}
}
