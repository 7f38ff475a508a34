package hashing;

/**
 * Hash step for a boolean field: adds its hash to h and multiplies by m.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static int hashBoolean(int h, int m, boolean value) {
        return (h + Boolean.hashCode(value)) * m;
    }

    public static int combineHash(int h, int m, boolean value) {
        return hashBoolean(h, m, value);
    }

    public static int mixHashBoolean(int h, int m, boolean value) {
        return hashBoolean(h, m, value);
    }
}
