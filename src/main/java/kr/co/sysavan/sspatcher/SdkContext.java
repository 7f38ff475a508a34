package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

/**
 * Singleton ContextWrapper that attaches to the application Context.
 *
 * <p><b>Lazy Attach:</b>
 * Wrappers created before {@link #initialize(Context)} is called stay unattached
 * until it is called.
 */
public class SdkContext extends ContextWrapper {

    private static SdkContext instance;
    private static Context appContext;
    /**
     * Keys are weak, so a wrapper dropped before initialize is not kept alive by this set; the
     * values are unused.
     */
    private static final WeakHashMap<SdkContext, Void> pendingWrappers = new WeakHashMap<>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public SdkContext() {
        super(null);
        // The same lock as initialize, so each wrapper is either attached here or registered
        // before the pending set is drained, never missed.
        synchronized (pendingWrappers) {
            if (appContext != null) {
                attachBaseContext(appContext);
            } else {
                pendingWrappers.put(this, null);
            }
        }
    }

    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    /**
     * Stores the application context and attaches it to all pending wrappers.
     * Only the first call with a usable context takes effect.
     * @param ctx Context whose application context is used.
     */
    public static void initialize(Context ctx) {
        synchronized (pendingWrappers) {
            if (ctx != null && appContext == null) {
                // A wrapper is ignored, so appContext stays null and a later call with a real
                // context can still initialize.
                if (ctx instanceof SdkContext) {
                    return;
                }
                appContext = ctx.getApplicationContext();
                for (SdkContext wrapper : pendingWrappers.keySet()) {
                    if (wrapper != null) {
                        wrapper.attachBaseContext(appContext);
                    }
                }
                // After this, new wrappers attach directly in the constructor.
                pendingWrappers.clear();
            }
        }
    }
}
