/*
 * A final store type that exposes one shared instance built with a fixed market id.
 */
package app.market;

public final class GooglePlayStore extends StoreType {
    public static final GooglePlayStore GOOGLE_PLAY = new GooglePlayStore("googlemarket");

    public GooglePlayStore(String str) {
        super(str);
    }
}
