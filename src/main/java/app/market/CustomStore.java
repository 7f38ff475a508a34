/*
 * A store type for any market id the caller supplies; it adds nothing to StoreType.
 */
package app.market;

public final class CustomStore extends StoreType {
    public CustomStore(String str) {
        super(str);
    }
}
