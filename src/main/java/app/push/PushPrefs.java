/*
 * Declares typed keys for the push preferences file, plus two synchronized string helpers over it.
 * The file handle comes from prefsLazy and is opened once, on first access. Both helpers lock the
 * class, so the compare-then-write in putStringIfChanged cannot interleave with another call to
 * either helper.
 */
package app.push;

import android.content.SharedPreferences;

import app.prefs.PrefKey;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Keys for the "kr.co.sysavan.sspush" preferences file, which prefsLazy opens on first use.
 */
public final class PushPrefs {

    public static final PushPrefs INSTANCE = new PushPrefs();
    /**
     * The stored name is the first argument, and the constant names differ from it in places, so
     * trace a stored value by its string.
     */
    public static final PrefKey<Boolean> PUSH_ENABLED = new PrefKey<>("push_enabled", 5, Reflection.getOrCreateKotlinClass(Boolean.class));
    public static final PrefKey<Boolean> PAID_USER = new PrefKey<>("paid_user", 5, Reflection.getOrCreateKotlinClass(Boolean.class));
    public static final PrefKey<String> CAMPAIGN_ID = new PrefKey<>("campaign_id_int", 5, Reflection.getOrCreateKotlinClass(String.class));
    public static final PrefKey<Long> LAST_SYNC_TIME = new PrefKey<>("last_sync_time", 5, Reflection.getOrCreateKotlinClass(Long.class));
    public static final PrefKey<Long> LAST_FULL_SYNC_TIME = new PrefKey<>("last_full_sync_time", 5, Reflection.getOrCreateKotlinClass(Long.class));
    public static final PrefKey<Boolean> IS_AD_ALLOWED = new PrefKey<>("is_ad_allowed", 5, Reflection.getOrCreateKotlinClass(Boolean.class));
    public static final PrefKey<Long> AD_ALLOWED_CONFIRM_TIMESTAMP =
            new PrefKey<>("ad_allowed_confirm_timestamp", 5, Reflection.getOrCreateKotlinClass(Long.class));
    public static final PrefKey<Long> MEMBER_USER_ID = new PrefKey<>("torveno_user_id", 5, Reflection.getOrCreateKotlinClass(Long.class));
    public static final PrefKey<String> MEMBERSHIP_RG_TOKEN = new PrefKey<>("membership_rg_token", 5, Reflection.getOrCreateKotlinClass(String.class));

    public static final Lazy prefsLazy;

    static {
        // Index 2 opens the private kr.co.sysavan.sspush file, and LazyKt.lazy runs that once and
        // caches the handle.
        LazyInitializer lazyInitializer = new LazyInitializer(2);
        prefsLazy = LazyKt.lazy(lazyInitializer);
    }

    public static SharedPreferences getPreferences() {
        return (SharedPreferences)
                prefsLazy.getValue();
    }

    public static final synchronized boolean putStringIfChanged(String key, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Default differs from value, so a missing key counts as changed
        String expected = "NOT".concat(value);
        // For example, storing "on" reads with default "NOTon". A stored "on" returns false
        // without writing, while a missing key or a stored "off" writes "on" and returns true.
        if (Intrinsics.areEqual(getPreferences().getString(key, expected), value)) {
            return false;
        }
        SharedPreferences prefs =
                getPreferences();
        Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads see the value before it is saved.
        editor.apply();
        return true;
    }

    public static final synchronized String readString(String key) {
        String value;
        value = getPreferences().getString(key, "");
        // Guards against a null from getString, so callers always get a non-null string, which is
        // empty when the key is missing.
        if (value == null) {
            value = "";
        }
        return value;
    }
}
