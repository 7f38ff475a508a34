package kr.co.sysavan.appsupport;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class SharedPrefs {

  private static String prefsName = "SSPreferrence";

  public static float getFloat(final String key, final Float aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getFloat(key, aDefault);
  }

  public static int getInt(final String key, final int aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getInt(key, aDefault);
  }

  public static Boolean getBoolean(final String key, final Boolean aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getBoolean(key, aDefault);
  }

  public static String getString(final String key, final String aDefault) {
    if (AppContext.getApp() == null) return aDefault;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return aDefault;
    return prefs.getString(key, aDefault);
  }

  public static void dump() {
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    StringBuilder stringBuilder	= new StringBuilder();
    stringBuilder.append("Dumping shared preferences...\n");
    Map<String, ?> mapAll = prefs.getAll();

    for (Map.Entry<String, ?> entry : mapAll.entrySet()) {
      Object value = entry.getValue();
      if ( value == null ) {
        stringBuilder.append(String.format("(%s)=(null)%n", entry.getKey()));
      } else {
        stringBuilder.append(String.format("(%s)=(%s)(%s)%n", entry.getKey(), String.valueOf(value), value.getClass().getSimpleName()));
      }
    }

    stringBuilder.append("Dump complete\n");
    Log.d("SSPreference", stringBuilder.toString());
  }

  public static void putInt(final String key, final int value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putInt(key, value);
    editor.commit();
  }

  public static void putBoolean(final String key, final Boolean value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static void putFloat(final String key, final Float value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putFloat(key, value);
    editor.commit();
  }

  public static void putString(final String key, final String value) {
    if (AppContext.getApp() == null) return;
    SharedPreferences prefs = AppContext.getApp().getSharedPreferences(prefsName, 0);
    if (prefs == null) return;
    SharedPreferences.Editor editor = prefs.edit();
    if (editor == null) return;
    editor.putString(key, value);
    editor.commit();
  }
}
