/*
 * A coroutine body that searches installed, signature-checked stores answering one intent action
 * for an SSUDID value in their key/value content provider. It returns the first value
 * SSUDID.isValid accepts, or "" if there is none. invoke builds a fresh instance and runs the body
 * straight through; the body never returns the suspended marker. Lookup and query failures are
 * logged and end the search with whatever has been found so far.
 */
package app.market;

import android.database.Cursor;

import java.util.Iterator;

import kr.co.sysavan.sscore.SSUDID;

import app.codec.ResultKt;
import app.coroutines.Continuation;
import core.UnitValue;
import coroutinestate.CoroutineSingletons;
import functions.Function2;
import lambdas.SuspendLambda;
import runtime.Intrinsics;
import scopes.CoroutineScope;

public final class SsUdidReader extends SuspendLambda implements Function2 {

    public SsUdidReader(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // The scope argument is ignored; every call gets a new instance with arity 2 bound to the
        // given continuation.
        return new SsUdidReader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // The body is started directly with the Unit value as its initial result.
        return ((SsUdidReader) create((Continuation) obj2, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String ssudid = "";
        Iterator iterator;
        try {
            // Only packages that pass the signature check in findInstalledStores are iterated. If
            // building that list throws, the result is "".
            iterator = SsipdpProvider.findInstalledStores("kr.co.sysavan.action.SSIPDP").iterator();
        } catch (Exception e) {
            SsipdpProvider provider = SsipdpProvider.instance;
            SsipdpProvider.getLogger().error("", e);
            return ssudid;
        }
        try {
            while (iterator.hasNext()) {
                Cursor cursor = SsipdpProvider.queryProvider((String) iterator.next(), "ss_keyvalue_v1/SSUDID.ssudid");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            try {
                                // Columns are read by position, key first and value second, not by
                                // name.
                                String key = cursor.getString(0);
                                String value = cursor.getString(1);
                                if ("SSUDID.ssudid".equals(key)) {
                                    SSUDID instance = SSUDID.INSTANCE;
                                    Intrinsics.checkNotNull(value);
                                    instance.getClass();
                                    // A value rejected by isValid does not end the scan; the next
                                    // row is read.
                                    if (SSUDID.isValid(value)) {
                                        ssudid = value;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                SsipdpProvider provider = SsipdpProvider.instance;
                                SsipdpProvider.getLogger().error("", e);
                                break;
                            }
                        }
                    } catch (Throwable th) {
                        // closes the cursor without hiding the original failure
                        com.bumptech.glide.d_2.d(cursor, th);
                        throw th;
                    }
                    // Reached after a normal end or a break, so the cursor is closed on both
                    // paths.
                    cursor.close();
                }
                // The first store that yields a valid value wins, and later stores are not
                // queried.
                if (ssudid.length() > 0) {
                    return ssudid;
                }
            }
        } catch (Exception e) {
            // Returns whatever was found before the failure, for example a value already taken
            // when close then threw.
            SsipdpProvider provider = SsipdpProvider.instance;
            SsipdpProvider.getLogger().error("", e);
        }
        return ssudid;
    }
}
