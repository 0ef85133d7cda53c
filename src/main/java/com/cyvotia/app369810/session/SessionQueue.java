/*
 * FIFO of Session objects, where poll returns them in insertion order and null when empty.
 * loadSessions refills the queue from every session_ file found in the app's files directory.
 */
package com.cyvotia.app369810.session;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        queue.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session)queue.poll();
    }

    public final synchronized void loadSessions(Context context) {
        // listFiles returns null when the directory cannot be listed, hence the check below.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (File file : files) {
                try {
                    Session session = new Session(file.getName());
                    session.readFromFile(context);
                    queue.add(session);
                } catch (Exception e) {
                    ErrorReporter.reportError(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
