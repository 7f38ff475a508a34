/*
 * Static helpers for the sign-in code: a main-thread executor, an activity that ends at once as
 * cancelled, stream reading, URL-safe Base64 JSON decoding, and rules that turn package names into
 * an app id or a store channel tag.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Posts each command to the main looper's queue, so it runs later on the UI thread even when
	 * execute is called from the main thread.
	 */
	public static class MainThreadExecutor implements Executor {
		private final Handler handler = new Handler(Looper.getMainLooper());
		@Override
		public void execute(Runnable command) {
			handler.post(command);
		}
	}
	public static class TemoFailAcitivty extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
	/**
	 * Reads UTF-8 text in 1024-char chunks until end of stream; the stream is left open for the
	 * caller, for example via closeQuietly.
	 */
	public static String readStream(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			throw new IOException("Input stream must not be null");
		}
		BufferedReader reader = new BufferedReader(
			new InputStreamReader(inputStream, "UTF-8"));
		char[] buffer = new char[1024];
		StringBuilder sb = new StringBuilder();
		int size;
		while ((size = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, size);
		}
		return sb.toString();
	}

	public static JSONObject decodeJson(String base64EncodedJson) throws JSONException {
		byte[] decodedBytes = android.util.Base64.decode(base64EncodedJson, Base64.URL_SAFE);
		String decodedString = new String(decodedBytes);
		return new JSONObject(decodedString);
	}

	/**
	 * Strips only the first matching prefix, then cuts at "_android": "kr.co.sysavan.book_android"
	 * becomes "book_android", then "book".
	 */
	public static String extractAppId(String origin) {
		String[] extract = {"publisher.example", "com.ssbooks.", "studio.example", "kr.co.sysavan.", "kr.co.smartsudy."};
		for (int i = 0; i < extract.length; i++) {
			if (origin.startsWith(extract[i])) {
				origin = origin.substring(extract[i].length());
				break;
			}
		}
		int idx = origin.indexOf("_android");
		if (idx != -1) {
			origin = origin.substring(0, idx);
		}
		return origin;
	}

	public static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// disregard exceptions during close
			}
		}
	}

	/**
	 * The Google checks come first, so "x.googleplay.amazon" gives "app_googleplay", and no match
	 * gives "app_androidUnknown".
	 */
	public static String getStoreChannel(String pkgName) {
		String channel = "androidUnknown";
		if (pkgName.contains("googlemarket") || pkgName.contains("googleplay")) {
			channel = "googleplay";
		} else if (pkgName.contains("amazon")) {
			channel = "amazon";
		}
		return "app_" + channel;
	}
}
