/*
 * Gives access to one store of type O1.d_2.
 */
package app.invalidation;

public interface StoreHolder {
        O1.d_2 getStore();
    }
