package app.invalidation;

import android.util.Log;

import app.market.LaunchStatistics;
import app.market.Logger;
import app.push.PushManager;
import app.weblog.TtsLogObserver;
import app.weblogdb.WebLogEvent;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.m2_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import kr.co.sysavan.sscore.SSUDID;
import kr.co.sysavan.sspush.SSLocalPush;
import kr.co.sysavan.sspush.SSPush_FCM;

/* Shared body of several single-argument lambdas; caseIndex selects which one runs. */
public final class DispatchFunction implements O6.l_2 {
    public final int caseIndex;

    public DispatchFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    /**
     * This constructor always selects case 0.
     */
    public DispatchFunction(Marker marker) {
        this.caseIndex = 0;
    }

    /**
     * Casting to the type parameter lets any Throwable, checked ones included, leave invoke
     * unwrapped, because Java does not check the cast at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
        throw (T) error;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Starts as null so that case 17 returns null for any element that is not an a7.y_2.
            a7.y_2 ioDispatcher = null;
            switch (this.caseIndex) {
                case 0:
                    P6.i.e((Config) obj, "config");
                    // This case never returns a value; it always throws after the check.
                    throw new A6.g_2(0);
                case 1:
                    N1.c_2 stepStatement = (N1.c_2) obj;
                    P6.i.e(stepStatement, "it");
                    return Boolean.valueOf(stepStatement.U());
                case 2:
                    N1.c_2 statement = (N1.c_2) obj;
                    P6.i.e(statement, "statement");
                    C6.j intList = new C6.j();
                    while (statement.U()) {
                        intList.add((int) statement.H(0));
                    }
                    return m2_2.f(intList);
                case 3:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 4:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 5:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 6:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 7:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 8:
                    // Masking with 255 keeps negative bytes in 0..255, so byte -1 becomes 255 and
                    // hex "ff" rather than "-1".
                    int iIntValue = ((Byte) obj).byteValue() & 255;
                    E1_2.e(16);
                    String string = Integer.toString(iIntValue, 16);
                    P6.i.d(string, "toString(...)");
                    return Y6.i.T(2, string);
                case 9:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 10:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 11:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 12:
                    P6.i.e((a0.b_2) obj, "it");
                    Log.w("SSStatistics", "DataStore corrupted; resetting.");
                    return new d0.b_2(true);
                case 13:
                    ((Boolean) obj).getClass();
                    LaunchStatistics launchStatistics = LaunchStatistics.INSTANCE;
                    Logger logger = LaunchStatistics.logger;
                    logger.debug("onAppExit() start", null);
                    LaunchStatistics.paused = true;
                    // A failure in the job call lands in this catch instead of leaving invoke, so
                    // the timer reset and end log below can still run.
                    try {
                        a7.r0_2 job = LaunchStatistics.job;
                        // With no job, only the paused flag and the timer change.
                        if (job != null) {
                            job.f(null);
                        }
                    } catch (Throwable th) {
                        I4.C_2.f(th);
                    }
                    LaunchStatistics.foregroundTimer.value = 0L;
                    logger.debug("onAppExit() end", null);
                    return A6.n_2.a;
                case 14:
                    Logger logger2 = (Logger) obj;
                    SSUDID ssudid = SSUDID.INSTANCE;
                    P6.i.e(logger2, "$this$getLogger");
                    return A6.n_2.a;
                case 15:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 16:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 17:
                    E6.g_2 contextElement = (E6.g_2) obj;
                    if (contextElement instanceof a7.y_2) {
                        ioDispatcher = (a7.y_2) contextElement;
                    }
                    return ioDispatcher;
                case 18:
                    Map.Entry<?, ?> entry = (Map.Entry) obj;
                    P6.i.e(entry, "<destruct>");
                    // A key that is not a String throws ClassCastException.
                    String strComponent1 = (String) entry.getKey();
                    Object objComponent2 = entry.getValue();
                    StringBuilder sbX = new StringBuilder().append(strComponent1).append(" : ");
                    // Arrays are expanded so their contents print: key "ids" with {1, 2} gives
                    // "ids : [1, 2]". Primitive arrays such as int[] are not Object[] and keep
                    // their default text.
                    if (objComponent2 instanceof Object[]) {
                        String string2 = Arrays.toString((Object[]) objComponent2);
                        P6.i.d(string2, "toString(...)");
                        objComponent2 = string2;
                    }
                    sbX.append(objComponent2);
                    return sbX.toString();
                case 19:
                    Logger logger3 = (Logger) obj;
                    A6.k_2 lazyPush = SSLocalPush.loggerDelegate;
                    P6.i.e(logger3, "$this$getLogger");
                    return A6.n_2.a;
                case 20:
                    ((Boolean) obj).booleanValue();
                    PushManager.postPermissionAsked = false;
                    return A6.n_2.a;
                case 21:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 22:
                    Logger logger4 = (Logger) obj;
                    A6.k_2 lazyPush2 = SSPush_FCM.loggerDelegate;
                    P6.i.e(logger4, "$this$getLogger");
                    return A6.n_2.a;
                case 23:
                    TtsLogObserver.accumulateTts(((Boolean) obj).booleanValue());
                    return A6.n_2.a;
                case 24:
                    P6.i.e((Logger) obj, "$this$getLogger");
                    return A6.n_2.a;
                case 25:
                    Map.Entry entry2 = (Map.Entry) obj;
                    P6.i.e(entry2, "it");
                    Object key = entry2.getKey();
                    Object value = entry2.getValue();
                    // A null key or value prints as "null", e.g. "k=null".
                    return key + "=" + value;
                case 26:
                    // Rows come oldest first by ascending id, capped by the LIMIT parameter.
                    N1.c_2 statementPrepare = ((N1.a_2) obj).b0("SELECT * FROM weblogevent ORDER BY ID ASC LIMIT ?");
                    try {
                        statementPrepare.e(1, 20);
                        int columnIndex = s0.c_2.m(statementPrepare, "event_json");
                        int columnIndex2 = s0.c_2.m(statementPrepare, "id");
                        ArrayList arrayList = new ArrayList();
                        while (statementPrepare.U()) {
                            // A SQL NULL in event_json becomes a null JSON string on the event.
                            arrayList.add(new WebLogEvent(statementPrepare.H(columnIndex2), statementPrepare.S(columnIndex) ? null : statementPrepare.l(columnIndex)));
                        }
                        return arrayList;
                    } finally {
                        statementPrepare.close();
                    }
                case 27:
                    i2.e_2 payload = (i2.e_2) obj;
                    P6.i.e(payload, "it");
                    return payload.getClass().getSimpleName();
                default:
                    // Every index outside 0..27 ends here.
                    N1.a_2 connection = (N1.a_2) obj;
                    P6.i.e(connection, "_connection");
                    // DISTINCT keeps each work spec id once, even if several SystemIdInfo rows
                    // share it.
                    N1.c_2 statementPrepare2 = connection.b0("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                    try {
                        ArrayList arrayList2 = new ArrayList();
                        while (statementPrepare2.U()) {
                            arrayList2.add(statementPrepare2.l(0));
                        }
                        return arrayList2;
                    } finally {
                        statementPrepare2.close();
                    }
            }
        } catch (Throwable th2) {
            // rethrow never returns normally; the throw keyword only satisfies Java's rule that
            // this path must end.
            throw rethrow(th2);
        }
    }
}
