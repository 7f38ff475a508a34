/*
 * ThreadFactory that gives every thread it makes the same fixed name and the daemon setting chosen
 * at construction; the threads are returned unstarted.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedDaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String threadName = name;
        Thread thread = new Thread(runnable, threadName);
        // The daemon flag must be set before the thread starts, which is why it is set here,
        // before the caller gets the thread.
        thread.setDaemon(daemon);
        return thread;
    }
}
