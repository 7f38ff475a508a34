package app.invalidation;

import android.util.Log;

import app.market.LaunchStatistics;
import app.market.Logger;
import app.push.PushManager;
import app.weblog.TtsLogObserver;

import androidx.datastore.preferences.core.PreferencesFactory;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;

import java.util.Arrays;
import java.util.Map;

import kr.co.sysavan.sscore.SSUDID;

/* Shared body of several single-argument lambdas; caseIndex selects which one runs. */
public final class DispatchFunction implements Function1 {
    /**
     * Fixed by the constructor and read on every call; indices without a case of their own (1, 2,
     * 13, 26 and any other value) make every invoke throw IllegalArgumentException.
     */
    public final int caseIndex;

    public DispatchFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    /**
     * Because T is erased, the cast is unchecked and the throwable leaves unchanged, checked or
     * not, without invoke declaring it; the RuntimeException return type only lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
        throw (T) error;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any throwable from a branch, including NotImplementedError, ClassCastException and
        // IllegalArgumentException, passes out through rethrow with its original type.
        try {
            // Starts as null so that case 17 returns null for any element that is not a dispatcher.
            CoroutineDispatcher ioDispatcher = null;
            switch (this.caseIndex) {
                case 0:
                    // A null config fails the null check first; a non-null one still ends in
                    // NotImplementedError.
                    Intrinsics.checkNotNullParameter(obj, "config");
                    throw new NotImplementedError();
                case 3:
                    // Like cases 4 to 7, 9 to 11, 14 to 16, 19, 21, 22 and 24, this only casts to
                    // Logger, null-checks it and returns Unit, so a non-Logger argument fails with
                    // ClassCastException.
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 4:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 5:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 6:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 7:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 8:
                    // Masking with 255 maps the signed byte onto 0..255, so -1 becomes 255 rather
                    // than a negative value.
                    int iIntValue = ((Byte) obj).byteValue() & 255;
                    String string = Integer.toString(iIntValue, 16);
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    // Digits come out lower case and padded to two characters: byte 10 gives "a"
                    // then "0a", and byte -1 gives "ff".
                    return StringsKt.padStart(string, 2, '0');
                case 9:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 10:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 11:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 12:
                    Intrinsics.checkNotNullParameter(obj, "it");
                    // After logging the warning, an empty preferences object is returned as the
                    // replacement value.
                    Log.w("SSStatistics", "DataStore corrupted; resetting.");
                    return PreferencesFactory.createEmpty();
                case 14:
                    Logger logger2 = (Logger) obj;
                    SSUDID ssudid = SSUDID.INSTANCE;
                    Intrinsics.checkNotNullParameter(logger2, "$this$getLogger");
                    return Unit.INSTANCE;
                case 15:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 16:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 17:
                    // The cast fails for anything that is not a context element; only a dispatcher
                    // element is returned as itself.
                    CoroutineContext.Element contextElement = (CoroutineContext.Element) obj;
                    if (contextElement instanceof CoroutineDispatcher) {
                        ioDispatcher = (CoroutineDispatcher) contextElement;
                    }
                    return ioDispatcher;
                case 18:
                    Map.Entry<?, ?> entry = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry, "<destruct>");
                    // The key must be a String or this cast throws; a null key is appended as
                    // "null".
                    String strComponent1 = (String) entry.getKey();
                    Object objComponent2 = entry.getValue();
                    StringBuilder sbX = new StringBuilder().append(strComponent1).append(" : ");
                    // Object arrays are shown by their contents, so key "tags" with value
                    // {"a","b"} gives "tags : [a, b]"; primitive arrays are not Object[] and are
                    // appended through their default toString.
                    if (objComponent2 instanceof Object[]) {
                        String string2 = Arrays.toString((Object[]) objComponent2);
                        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
                        objComponent2 = string2;
                    }
                    sbX.append(objComponent2);
                    return sbX.toString();
                case 19:
                    Logger logger3 = (Logger) obj;
                    Intrinsics.checkNotNullParameter(logger3, "$this$getLogger");
                    return Unit.INSTANCE;
                case 20:
                    ((Boolean) obj).booleanValue();
                    // The Boolean is only unboxed, so a null argument throws; whatever its value,
                    // the flag is set to false.
                    PushManager.INSTANCE.setPostPermissionAsked(false);
                    return Unit.INSTANCE;
                case 21:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 22:
                    Logger logger4 = (Logger) obj;
                    Intrinsics.checkNotNullParameter(logger4, "$this$getLogger");
                    return Unit.INSTANCE;
                case 23:
                    // The unboxed flag is passed straight on; a null argument throws
                    // NullPointerException during unboxing.
                    TtsLogObserver.flushTts(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                case 24:
                    Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
                    return Unit.INSTANCE;
                case 25:
                    Map.Entry entry2 = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry2, "it");
                    Object key = entry2.getKey();
                    Object value = entry2.getValue();
                    // String concatenation renders a null key or value as "null"; an entry a to 1
                    // gives "a=1".
                    return key + "=" + value;
                case 27:
                    Intrinsics.checkNotNullParameter(obj, "it");
                    // Any non-null argument is accepted and its simple class name returned, for
                    // example "String" for a string.
                    return obj.getClass().getSimpleName();
                default:
                    // Cases 1, 2, 13, 26 and the default ran merged library bodies (SQLite
                    // statements, WorkManager, launch statistics) that nothing asks for any more.
                    throw new IllegalArgumentException("Unknown case " + caseIndex);
            }
        } catch (Throwable th2) {
            // The same object is thrown again rather than wrapped, so callers see the original
            // exception type and stack trace.
            throw rethrow(th2);
        }
    }
}
