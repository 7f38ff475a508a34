// Stand-in for the Cocos2d-x engine (not its code): the engine's GL thread, on which the host
// queues work for the engine, is a single background thread here.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Cocos2dxHelper {

    private static Thread glThread;
    private static final ExecutorService GL_QUEUE = Executors.newSingleThreadExecutor(r -> {
        glThread = new Thread(r, "GLThread");
        glThread.setDaemon(true);
        return glThread;
    });

    private Cocos2dxHelper() {
    }

    public static void runOnGLThread(Runnable runnable) {
        GL_QUEUE.execute(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static boolean isGLThread() {
        return Thread.currentThread() == glThread;
    }

    /** Waits until everything queued so far has run on the GL thread. */
    public static void waitForGLThread() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        GL_QUEUE.execute(done::countDown);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
