/*
 * For index 0, takes a set of invalidated table ids and, for each registered observer, sends the
 * names of its matching tables to the invalidation service under the owning client's id. Any other
 * index hands a Throwable to the receiver's l method. The ObserverRegistry lock is held only while
 * reading the observer map, so no remote call runs under it.
 */
package app.invalidation;

import a7.k0_2;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.m2_2;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import tracking.ObserverCallback;

public final class InvalidationHandler extends P6.h_2 implements O6.l_2 {
    /**
     * Picks the branch in invoke: 0 relays invalidations, and any other value takes the error
     * path.
     */
    public final int index;

    public InvalidationHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int index) {
        super(arity, receiver, owner, name, signature, flags);
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0: {
                Set set = (Set) obj;
                P6.i.e(set, "p0");
                // For index 0 the receiver b_3 must be an ObserverRegistry, or the cast fails.
                ObserverRegistry registry = (ObserverRegistry) this.b_3;
                ReentrantLock lock = registry.observersLock;
                lock.lock();
                List observers;
                try {
                    // Only this read of the map happens under the lock; the loop below works on
                    // its result.
                    observers = B6.n_2.b0((Iterable) registry.observers.values());
                } finally {
                    lock.unlock();
                }
                for (TableObserver tableObserver : (List<TableObserver>) observers) {
                    int[] tableIds = tableObserver.tableIds;
                    int length = tableIds.length;
                    // Stays B6.x_2.a when the observer has no ids or none of them is in the set.
                    Object tables = B6.x_2.a;
                    // Collect the names of this observer's tables that were invalidated
                    if (length != 0) {
                        // Ids and names match by position; for example, tableIds {3, 7, 9},
                        // tableNames {a, b, c} and set {7, 9} collect b and c.
                        if (length != 1) {
                            C6.j builder = new C6.j();
                            int position = 0;
                            for (int tableId : tableIds) {
                                // The int id is boxed for contains, so matches need the set to
                                // hold Integer ids.
                                if (set.contains(tableId)) {
                                    builder.add(tableObserver.tableNames[position]);
                                }
                                position++;
                            }
                            tables = m2_2.f(builder);
                        } else if (set.contains(tableIds[0])) {
                            // An observer with one id reuses its prebuilt set instead of building
                            // a new one.
                            tables = tableObserver.singleTableSet;
                        }
                    }
                    if (!((Collection) tables).isEmpty()) {
                        ObserverCallback callback = tableObserver.observer;
                        P6.i.e(tables, "tables");
                        InvalidationClient invalidationClient = (InvalidationClient) callback.owner;
                        // A closed client is skipped, but the loop goes on to the remaining
                        // observers.
                        if (invalidationClient.closed.get()) {
                            continue;
                        }
                        try {
                            InvalidationService service = invalidationClient.service;
                            // With no service bound, nothing is sent for this observer.
                            if (service != null) {
                                service.broadcastInvalidation(
                                        invalidationClient.clientId,
                                        (String[]) ((Collection) tables).toArray(new String[0]));
                            }
                        } catch (RemoteException e) {
                            // A failed broadcast is only logged, so one broken connection doesn't
                            // stop delivery to the other observers.
                            Log.w("ROOM", "Cannot broadcast invalidation", e);
                        }
                    }
                }
                return A6.n_2.a;
            }
            // Any index other than 0 treats b_3 as k0_2 and obj as a Throwable.
            default:
                ((k0_2) this.b_3).l((Throwable) obj);
                return A6.n_2.a;
        }
    }
}
