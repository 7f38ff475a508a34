package kr.co.sysavan.sspatcher;

import android.util.Log;

/**
 * The SDK's log calls (MarketLauncher): errors go to the Android log under the caller's tag.
 */
public class SdkLog {
	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
