package kr.co.sysavan.pinkfongid.membership.data.source.local;

/**
 * Key-value store addressed by tag. Each getter returns the given default when the tag holds no
 * value.
 */
public interface Storage {
    void putLong(String tag, long value);

    void putString(String tag, String value);

    void putBoolean(String tag, boolean value);

    long getLong(String tag, long defaultValue);

    String getString(String tag, String defaultValue);

    boolean getBoolean(String tag, boolean defaultValue);
}
