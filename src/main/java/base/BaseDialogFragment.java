/*
 * Abstract base that only combines the Lifecycled and StoreHolder contracts, adding no members.
 */
package base;

import app.invalidation.StoreHolder;

import lifecycle.Lifecycled;

public abstract class BaseDialogFragment implements Lifecycled, StoreHolder {
}
