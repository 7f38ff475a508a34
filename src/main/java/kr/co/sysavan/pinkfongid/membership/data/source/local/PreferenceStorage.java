/*
 * Keeps membership settings in one private SharedPreferences file, opened through the application
 * context, and exposes them through the Storage interface. It stores a pre-live flag, an offline
 * expiry value and any string under a caller-chosen key. Each setter writes with apply(), so the
 * new value can be read back at once even though the disk write finishes later.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStorage implements Storage {
    private static final String STORAGE_NAME = "awesome_membership_storage";
    public static final Companion Companion = new Companion();
    private final Context context;
    private final SharedPreferences pref;

    public static final class Companion {
    }

    public PreferenceStorage(Context context) {
        this.context = context;
        // The application context is used so the preferences do not depend on the lifetime of the
        // Context passed in; mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(STORAGE_NAME, 0);
        this.pref = sharedPreferences;
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.Storage
    public boolean isPreLiveMode() {
        return this.pref.getBoolean("pre_live_mode_v3", false);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.Storage
    public void setPreLiveMode(boolean preLiveMode) {
        this.pref.edit().putBoolean("pre_live_mode_v3", preLiveMode).apply();
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.Storage
    public long getOfflineExpiresDate() {
        // Returns -1 when no expiry has been stored, and callers treat -1 as unset.
        return this.pref.getLong("offline_expires_date_v2", -1L);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.Storage
    public void setOfflineExpiresDate(long expiresDate) {
        this.pref.edit().putLong("offline_expires_date_v2", expiresDate).apply();
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.Storage
    public String getString(String key) {
        // Returns null when the key is absent.
        return this.pref.getString(key, null);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.local.Storage
    public void putString(String key, String value) {
        // A null value removes the key, so putString(key, null) is how callers clear an entry.
        this.pref.edit().putString(key, value).apply();
    }

}
