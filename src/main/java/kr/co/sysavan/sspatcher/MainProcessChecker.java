/*
 * Memoizes the main-process check from SSInterProcessDataProvider, so later calls reuse the first
 * answer for this process.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;

public class MainProcessChecker {
	private static Boolean cachedResult = null;

	public static boolean isMainProcess(Context context) {
		if (cachedResult == null) {
			cachedResult = SSInterProcessDataProvider.isMainProcess(context);
		}
		return cachedResult;
	}
}
