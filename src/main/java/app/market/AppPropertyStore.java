/*
 * Stores string app properties in a lazily created SharedPreferences, keyed by the lower-cased
 * property name. setProperty reads the previous value, writes the new one with apply, calls
 * notifyPropertyChanged with both values and logs the change at debug level. getProperty reads a
 * key with a default. The static methods synchronize on the class and notifyPropertyChanged on
 * INSTANCE, so they hold different monitors.
 */
package app.market;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import app.invalidation.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppPropertyStore {
    public static final AppPropertyStore INSTANCE = new AppPropertyStore();
    public static final Lazy lazyLogger;
    public static final HashSet listeners;
    public static final Lazy lazyPrefs;

    public final synchronized void notifyPropertyChanged(String newValue, String oldValue) {
        Iterator iterator = listeners.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        if (iterator.hasNext()) {
            Intrinsics.checkNotNullExpressionValue(iterator.next(), "next(...)");
            // no registered entry can be used as a listener
            throw new ClassCastException();
        }
    }

    public static final synchronized String getProperty(String name, String defaultValue) {
        // Lower-casing with Locale.ROOT makes names case-insensitive, so getProperty("Foo") and
        // setProperty("FOO", v) share one key.
        String key = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        String string = ((SharedPreferences)lazyPrefs.getValue()).getString(key, defaultValue);
        // A null result, which comes from a missing key with a null default, is returned as an
        // empty string, never null.
        return string == null ? "" : string;
    }

    public static final synchronized void setLinkedPopupEventId(String value) {
        // The fixed key is already lower case, so setProperty stores it unchanged.
        setProperty("sspatcher_linked_popup_event_id_prefix", value);
    }

    public static final synchronized void setProperty(String property, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String name = property.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(name, "toLowerCase(...)");
        // The old value is read before the write, with an empty string for an absent key, so
        // notifyPropertyChanged receives what was there before.
        String string = ((SharedPreferences)lazyPrefs.getValue()).getString(name, "");
        String oldValue = string == null ? "" : string;
        SharedPreferences sharedPreferences = ((SharedPreferences)lazyPrefs.getValue());
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "<get-prefs>(...)");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getProperty sees the new value.
        editor.apply();
        INSTANCE.notifyPropertyChanged(value, oldValue);
        Logger logger = (Logger)lazyLogger.getValue();
        String string2 = "setAppProperty: " + name + "=" + value;
        LogLevel log2 = Logger.globalLevel;
        logger.debug(string2, null);
    }

    static {
        LazyProvider loggerProvider = new LazyProvider(6);
        lazyLogger = LazyKt.lazy(loggerProvider);
        HashSet set = new HashSet();
        listeners = set;
        LazyProvider prefsProvider = new LazyProvider(7);
        lazyPrefs = LazyKt.lazy(prefsProvider);
    }
}
