/*
 * Declares a final store type with one shared constant that holds a fixed market id.
 */
package app.market;

public final class AmazonStore extends StoreType {
    public static final AmazonStore AMAZON = new AmazonStore("amazon");

    public AmazonStore(String str) {
        super(str);
    }
}
