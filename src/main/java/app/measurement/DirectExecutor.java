/*
 * Executor whose `execute` behaviour is fixed by `kind`: run the task inline on the calling
 * thread, drop it, forward it to the app-wide executor, or pass it to `Proxy.a`.
 */
package app.measurement;

import java.util.concurrent.Executor;

import org.chromium.net.Proxy;

public final class DirectExecutor implements Executor {
    /**
     * Chooses the branch in `execute`; any value other than 0, 1 or 2 takes the default branch.
     */
    public final int kind;

    public DirectExecutor(int i) {
        this.kind = i;
    }

    private final void discard(Runnable runnable) {
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                runnable.run();
                return;
            case 1:
                return;
            case 2:
                app.arch.AppHolder.getInstance().delegate.executor.execute(runnable);
                return;
            default:
                Proxy.a(runnable);
                return;
        }
    }
}
