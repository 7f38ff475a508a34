package app.strings;

/**
 * toString and hashCode steps shared by the data classes. Each hash step adds the hash of a value
 * (0 for null) to h and multiplies by m, as a Kotlin data class hashCode does field by field.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(Object first, Object second) {
        return concat(first, second);
    }

    public static void appendFields(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
    }

    public static void appendAll(StringBuilder sb, Object... parts) {
        appendFields(sb, parts);
    }

    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        appendFields(sb, parts);
        return sb.toString();
    }

    public static String appendToString(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    /** Appends value and then the closing text (as a data class's toString ends), and builds. */
    public static String appendStringAndClose(StringBuilder sb, String value, String close) {
        return appendAndBuild(sb, value, close);
    }

    public static int combineHash(int h, int m, Object value) {
        return (h + (value == null ? 0 : value.hashCode())) * m;
    }

    public static int hashStep(int h, int m, Object value) {
        return combineHash(h, m, value);
    }

    public static String appendTail(StringBuilder sb, String value, String close) {
        return appendStringAndClose(sb, value, close);
    }

    public static String appendAndToString(StringBuilder sb, String value, String close) {
        return appendStringAndClose(sb, value, close);
    }

    public static int addHashCode(int h, int m, Object value) {
        return combineHash(h, m, value);
    }

    public static int hashString(int h, int m, String value) {
        return combineHash(h, m, value);
    }

    public static int hashLong(int h, long value, int m) {
        return (h + Long.hashCode(value)) * m;
    }

    public static int addBooleanHash(int h, int m, boolean value) {
        return (h + Boolean.hashCode(value)) * m;
    }

    public static int mixHash(int h, int m, Object value) {
        return combineHash(h, m, value);
    }

    public static int mixHashLong(int h, long value, int m) {
        return hashLong(h, value, m);
    }

    public static StringBuilder builderOf(Object... parts) {
        StringBuilder sb = new StringBuilder();
        appendFields(sb, parts);
        return sb;
    }

    public static String appendBooleanToString(StringBuilder sb, boolean value, String suffix) {
        return appendAndBuild(sb, value, suffix);
    }

    public static int combineLong(int h, long value, int m) {
        return hashLong(h, value, m);
    }

    public static String appendAndClose(StringBuilder sb, Object value, String suffix) {
        return appendAndBuild(sb, value, suffix);
    }

    /** Appends an int field and the closing text, and builds (a data class's toString end). */
    public static String finishInt(StringBuilder sb, int value, String close) {
        return appendAndBuild(sb, value, close);
    }

    /** Appends a string field and the closing text, and builds. */
    public static String finishString(StringBuilder sb, String value, String close) {
        return appendStringAndClose(sb, value, close);
    }
}
