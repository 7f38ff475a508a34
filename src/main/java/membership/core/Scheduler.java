package membership.core;

import app.auth.PidAuthManager;

import kr.co.sysavan.pinkfongid.membership.MembershipConfig;
import membership.flow.MembershipContext;

/**
 * Process-wide membership state, filled in by MembershipInitializer at app start and read by the
 * requests, the factory and the engine bridge.
 */
public final class Scheduler {
    public static MembershipConfig config;
    /** Package name of the app, sent to the membership API as the application id. */
    public static String applicationId;
    public static boolean isTest;
    public static boolean isDebug;
    public static PidAuthManager authManager;
    public static MembershipContext membershipContext;

    private Scheduler() {
    }

    /** The scope of process-wide membership work (token requests of the debug screens). */
    public static kotlinx.coroutines.CoroutineScope current() {
        return PidAuthManager.scope;
    }

    /** The time (elapsed realtime, ms) a membership screen last came to the foreground; 0 before. */
    public static long lastResumedAt;

    /** Called from BaseActivity.onResume of the membership screens. */
    public static void onActivityResumed() {
        lastResumedAt = android.os.SystemClock.elapsedRealtime();
    }
}
