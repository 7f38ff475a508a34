/*
 * Pairs a Runnable with the settings object whose mainHandler holds it, so that cancel asks that
 * mainHandler to remove the Runnable.
 */
package app.handler;

import app.concurrent.Cancellable;

public final class CallbackCanceller implements Cancellable {

    public final ClientSettings handler;
    public final Runnable callback;

    @Override
    public final void cancel() {
        this.handler.mainHandler.removeCallbacks(this.callback);
    }

    public CallbackCanceller(ClientSettings handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
