package app.ads;

/**
 * Invokes the holder's callback with false for index 0 and with true otherwise.
 */
public final class BooleanCallbackRunnable implements Runnable {
    public final int index;
    public final CallbackHolder target;

    public BooleanCallbackRunnable(CallbackHolder target, int index) {
       this.index = index;
       this.target = target;
    }

    /**
     * Only index 0 reports false. Every other value, including negative ones, reports true.
     */
    @Override public final void run() {
       switch (this.index) {
           case 0:
              this.target.callback.invoke(false);
              break;
           default:
              this.target.callback.invoke(true);
              break;
       }
    }
}
