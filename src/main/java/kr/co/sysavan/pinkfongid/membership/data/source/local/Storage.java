package kr.co.sysavan.pinkfongid.membership.data.source.local;

/**
 * Key-value store of the membership. getString returns null when the key holds no value.
 */
public interface Storage {
    boolean isPreLiveMode();

    void setPreLiveMode(boolean preLiveMode);

    long getOfflineExpiresDate();

    void setOfflineExpiresDate(long expiresDate);

    String getString(String key);

    void putString(String key, String value);
}
