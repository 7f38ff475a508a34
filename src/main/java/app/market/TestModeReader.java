/*
 * A coroutine body that asks every signature-checked store answering the test-mode action for its
 * TESTMODE.testmode key and returns the parsed boolean. It runs straight through without
 * suspending, and each call to invoke uses a fresh instance. All stores are visited rather than
 * stopping at the first answer, so the last store that reports the key decides the result. Errors
 * are logged and the value reached so far is returned, which is false if none was read.
 */
package app.market;

import android.database.Cursor;

import java.util.Iterator;

import app.codec.ResultKt;
import app.coroutines.Continuation;
import core.UnitValue;
import coroutinestate.CoroutineSingletons;
import functions.Function2;
import lambdas.SuspendLambda;
import scopes.CoroutineScope;

public final class TestModeReader extends SuspendLambda implements Function2 {

    public TestModeReader(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new TestModeReader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((TestModeReader) create((Continuation) obj2, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean testMode = false;
        Iterator iterator;
        try {
            SsipdpProvider provider = SsipdpProvider.instance;
            // If listing the stores throws, the result is false.
            iterator = SsipdpProvider.findInstalledStores("kr.co.sysavan.action.SSTESTMODE").iterator();
        } catch (Exception e) {
            SsipdpProvider provider = SsipdpProvider.instance;
            SsipdpProvider.getLogger().error("", e);
            return testMode;
        }
        try {
            while (iterator.hasNext()) {
                Cursor cursor = SsipdpProvider.queryProvider((String) iterator.next(), "ss_keyvalue_v1/TESTMODE.testmode");
                // A null cursor, for example from a missing provider, skips this store.
                if (cursor == null) {
                    continue;
                }
                try {
                    while (cursor.moveToNext()) {
                        String key = cursor.getString(0);
                        // The value is parsed before the key is checked. Boolean.parseBoolean
                        // gives true only for "true" in any case, so "yes", "1" or null give
                        // false.
                        boolean value = Boolean.parseBoolean(cursor.getString(1));
                        if ("TESTMODE.testmode".equals(key)) {
                            testMode = value;
                            // This break leaves only the row loop; the next store can still
                            // overwrite testMode.
                            break;
                        }
                    }
                } catch (Throwable th) {
                    // closes the cursor without hiding the original failure
                    com.bumptech.glide.d_2.d(cursor, th);
                    throw th;
                }
                cursor.close();
            }
        } catch (Exception e) {
            SsipdpProvider provider = SsipdpProvider.instance;
            SsipdpProvider.getLogger().error("", e);
        }
        return testMode;
    }
}
