/*
 * Reads and writes float, int, boolean and string values in one Android SharedPreferences file
 * named by prefsName, opened from the app object that AppContext.getApp() returns. Each getter and
 * setter reopens the file on every call. When the app object or the preferences are absent,
 * getters return the caller's default and setters do nothing. Setters write synchronously through
 * commit(). dump() logs each stored key with its value and runtime type at debug level.
 */
package kr.co.sysavan.ssgamelib;

import android.content.SharedPreferences;
import android.util.Log;

import kr.co.sysavan.appsupport.AppContext;

import java.util.Map;

public class SSPreferrence {

  /**
   * The single file every method here opens; values stored under any other name are not seen by
   * this class.
   */
  private static String prefsName = "SSPreferrence";

  public static float getPrefFloat(final String key, final Float aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    // Mode 0 is Context.MODE_PRIVATE. getFloat returns the default for a missing key but throws
    // ClassCastException when the key holds another type, and the other getters behave the same
    // way.
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getFloat(key, aDefault);
  }

  public static int getPrefInt(final String key, final int aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getInt(key, aDefault);
  }

  public static Boolean getPrefBoolean(final String key, final Boolean aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getBoolean(key, aDefault);
  }

  public static String getPrefString(final String key, final String aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getString(key, aDefault);
  }

  public static void dump() {
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    StringBuilder stringBuilder	= new StringBuilder();
    stringBuilder.append("Dumping shared preferences...\n");
    // getAll() returns every entry of the file; an empty file logs only the opening and closing
    // lines.
    Map<String, ?> mapAll = prefs.getAll();

    for (Map.Entry<String, ?> entry : mapAll.entrySet()) {
      Object value = entry.getValue();
      if ( value == null ) {
        stringBuilder.append(String.format("(%s)=(null)%n", entry.getKey()));
      } else {
        // For example, an int 3 stored under "score" is logged as (score)=(3)(Integer).
        stringBuilder.append(String.format("(%s)=(%s)(%s)%n", entry.getKey(), String.valueOf(value), value.getClass().getSimpleName()));
      }
    }

    stringBuilder.append("Dump complete\n");
    Log.d("SSPreference", stringBuilder.toString());
  }

  public static void setPrefInt(final String key, final int value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putInt(key, value);
    // commit() writes to storage on the calling thread before returning, unlike apply().
    editor.commit();
  }

  public static void setPrefBoolean(final String key, final Boolean value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static void setPrefFloat(final String key, final Float value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putFloat(key, value);
    editor.commit();
  }

  public static void setPrefString(final String key, final String value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putString(key, value);
    editor.commit();
  }
}
