/*
 * Base class for store types; each instance holds a market id that is set once at construction.
 */
package app.market;

public abstract class StoreType {
    public final String marketId;

    public StoreType(String str) {
        this.marketId = str;
    }
}
