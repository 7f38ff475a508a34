/*
 * A final store type with a single shared constant that holds a fixed market id.
 */
package app.market;

public final class SsAppsStore extends StoreType {
    public static final SsAppsStore SS_APPS = new SsAppsStore("ssapps");

    public SsAppsStore(String str) {
        super(str);
    }
}
