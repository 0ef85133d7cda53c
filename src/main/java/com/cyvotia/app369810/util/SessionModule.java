/*
 * At start, loads queued sessions and installs a SessionPinger as the sender. It then starts a
 * daemon SessionSenderThread that is given this module, records a new started session to file,
 * queues it and wakes the thread. The queue and sender fields are package-private.
 */
package com.cyvotia.app369810.util;

import android.content.Context;

import com.cyvotia.app369810.session.Session;
import com.cyvotia.app369810.session.SessionQueue;
import com.cyvotia.app369810.session.SessionSender;
import com.cyvotia.app369810.session.ping.SessionPinger;

import java.io.IOException;

/**
 * Loads the session queue, starts the session sender thread and queues a new
 * session.
 */
public final class SessionModule extends ModuleBase {
    SessionQueue sessionQueue;
    SessionSender sessionSender;
    private SessionSenderThread sessionThread = null;

    @Override
    protected final boolean initialize(final Context context) throws IOException {
        sessionQueue = new SessionQueue();
        sessionQueue.loadSessions(context);

        SessionPinger pinger = new SessionPinger();
        pinger.buildUrl();
        this.sessionSender = pinger;

        // Shuts down a thread left over from an earlier start before creating the new one.
        if (null != sessionThread) {
            sessionThread.shutdown();
        }
        sessionThread = new SessionSenderThread(this, context);
        // As a daemon thread, it does not keep the process's JVM alive.
        sessionThread.setDaemon(true);
        sessionThread.start();

        final Session session = new Session();
        session.markStarted();
        session.writeToFile(context);
        sessionQueue.enqueue(session);
        sessionThread.wake();

        return true;
    }

    @Override
    protected final void onStop(final Context context) {
        if (null != sessionThread) {
            sessionThread.shutdown();
            sessionThread = null;
        }
    }
}
