/*
 * Downloads content files by URL into app storage and reports their state to native code. A URL's
 * path becomes a flat file name under the external Downloads files directory or the internal files
 * directory. The same name keys mapJobs, the table of running coroutine jobs, which every access
 * here guards by synchronizing on the map. The preferences file SSDownloadTaskFile holds, per
 * absolute path, an expected length and an "md5:" hash that checkPrevDownloadedFile checks before
 * reusing a file. States reach onSSGameContentProxyDownloadState through SharedGLQueue.
 */
package kr.co.sysavan;

import app.io.FileHelpers;

import app.market.AppContext;
import app.market.LoggerKt;
import app.market.Logger;
import app.market.NetworkState;

import app.strings.StringUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import okhttp3.OkHttpClient;

public final class SSGameContentProxy {
	public static final SSGameContentProxy INSTANCE = new SSGameContentProxy();
	/**
	 * SupervisorJob keeps one failed download from cancelling the other jobs in this scope, and
	 * the IO dispatcher takes the blocking file and network work.
	 */
	private static final CoroutineScope ioScope;
	/**
	 * The preferences file is opened on first use rather than when the class loads.
	 */
	private static final Lazy prefsDelegate;
	static final OkHttpClient httpClient;
	static final Logger logger;
	/**
	 * Running download jobs keyed by makeKeyFromUrl. LinkedHashMap is not thread-safe, so every
	 * access synchronizes on the map itself.
	 */
	public static final Map<String, Job> mapJobs;
	static int callbackFrequency;

	static {
		ioScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
		prefsDelegate = LazyKt.lazy(SSGameContentProxy::downloadPrefsBody);
		httpClient = AppContext.getHttpClient();
		logger = LoggerKt.getLoggerByName("SSGameContentProxy");
		mapJobs = new LinkedHashMap<>();
		callbackFrequency = 100;
	}

	public static Unit configureLogger(Logger logger) {
		return configureLoggerBody(logger);
	}

	private SSGameContentProxy() {
	}

	public final native void onSSGameContentProxyDownloadState(String url, long downloadedSize, long totalSize, int state);

	public static SharedPreferences getDownloadPrefs() {
		return downloadPrefsBody();
	}

	/**
	 * Cancels every job, then empties the table under the same lock. It always returns false.
	 */
	public static final boolean cancelAllDownloads() {
		Map<String, Job> map = mapJobs;
		synchronized(map) {
			for (Job job : (Collection<Job>) mapJobs.values()) {
				job.cancel(null);
			}
			mapJobs.clear();
		}

		return false;
	}

	/**
	 * The key is removed even when no job was registered, and the result is always false.
	 */
	public static final boolean cancelDownload(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		SSGameContentProxy contentProxy = INSTANCE;
		String key = contentProxy.makeKeyFromUrl(url);
		Map<String, Job> map = mapJobs;
		synchronized(map) {
			Job job = (Job) mapJobs.get(key);
			if (job != null) {
				job.cancel(null);
			}
			mapJobs.remove(key);
		}
		return false;
	}

	/**
	 * True only when usable space strictly exceeds bytes: 500 free and 500 needed gives false.
	 */
	public static final boolean checkFreeSpace(long bytes) {
		return getFreeSpace() - bytes > 0;
	}

	/**
	 * Decides whether the file on disk can be reused. It must exist with a length equal to the
	 * long stored under its absolute path, and the -1 default for a missing record never matches.
	 * An md5 is computed and stored once if absent, or an empty string when FileHelpers.md5 yields
	 * null. A blank checksum accepts the file. Otherwise a case-insensitive mismatch deletes the
	 * file and both preference entries and returns false.
	 */
	private final boolean checkPrevDownloadedFile(String url, String checksum) {
		File fileFromUrl = getFileFromUrl(url);
		if (!fileFromUrl.exists() || fileFromUrl.length() != getPrefs().getLong(fileFromUrl.getAbsolutePath(), -1)) {
			return false;
		}
		String md5Key = StringUtils.concat("md5:", fileFromUrl.getAbsolutePath());
		if (!getPrefs().contains(md5Key)) {
			SharedPreferences prefs = this.getPrefs();
			Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
			SharedPreferences.Editor edit = prefs.edit();
			String md5 = FileHelpers.md5(fileFromUrl);
			edit.putString(md5Key, md5 == null ? "" : md5);
			edit.apply();
		}
		// apply writes to disk later, but the in-memory value is visible to this getString at
		// once.
		String prevChecksum = getPrefs().getString(md5Key, "");
		if (!StringsKt.isBlank(checksum) && !StringsKt.equals(checksum, prevChecksum, true)) {
			fileFromUrl.delete();
			SharedPreferences prefs = this.getPrefs();
			Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove(md5Key);
			edit.remove(fileFromUrl.getAbsolutePath());
			edit.apply();
			return false;
		}
		return true;
	}

	/**
	 * Maps a URL to a flat file name from its path only: "/assets/pack/v2.bin" becomes
	 * "assets_pack_v2.bin". Host and query are dropped, so URLs that differ only there share a
	 * file and a job key. A URL with no path gives "".
	 */
	private final String convertUrlToLocalPath(String url) {
		String path = Uri.parse(url).getPath();
		String string = null;
		if (path != null) {
			String f0 = StringsKt.trimStart(path, new char[]{'/'});
			if (f0 != null) {
				string = StringsKt.replace(f0, "/", "_", false);
			}
		}
		if (string == null) {
			string = "";
		}
		return string;
	}

	public static final boolean deleteFile(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		return INSTANCE.getFileFromUrl(url).delete();
	}

	/**
	 * Always returns true, and outcomes reach native code through notifyState. The offline and
	 * already-finished cases are reported with sizes 1 and 1 and start no job. Otherwise any
	 * existing job for the key is cancelled before the new one is launched and registered.
	 */
	public static final boolean download(String url, String checksum, boolean overwrite) {
		Intrinsics.checkNotNullParameter(url, "url");
		Intrinsics.checkNotNullParameter(checksum, "checksum");
		SSGameContentProxy contentProxy = INSTANCE;
		String key = contentProxy.makeKeyFromUrl(url);
		File fileFromUrl = contentProxy.getFileFromUrl(url);
		if (!NetworkState.isConnected()) {
			contentProxy.notifyState(url, 1, 1, DownloadState.DownloadStateError);
			return true;
		}
		if (!overwrite && contentProxy.checkPrevDownloadedFile(url, checksum)) {
			contentProxy.notifyState(url, 1, 1, DownloadState.DownloadStateAlreadyFinished);
			return true;
		}
		cancelDownload(url);
		// overwrite: the file on disk is neither reused nor resumed.
		if (overwrite) fileFromUrl.delete();
		Map<String, Job> map = mapJobs;
		synchronized(map) {
			// Checked again inside the lock in case another caller registered a job after
			// cancelDownload released it.
			Job prevJob = (Job) mapJobs.get(key);
			if (prevJob != null) {
				prevJob.cancel(null);
			}
			app.startup.ContentDownloadTask task = new app.startup.ContentDownloadTask(url, checksum, fileFromUrl, overwrite, key);
			mapJobs.put(key, BuildersKt.launch(ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> task.run((Continuation) completion)));
		}
		return true;
	}

	/**
	 * Returns 0 when the path is missing or is not a regular file. The int cast wraps for files
	 * larger than Integer.MAX_VALUE bytes.
	 */
	public static final int getContentSize(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		File fileFromUrl = INSTANCE.getFileFromUrl(url);
		if (fileFromUrl.isFile() && fileFromUrl.exists()) {
			return (int) fileFromUrl.length();
		}
		return 0;
	}

	/**
	 * File.length already gives 0 for a missing file. The catch covers exceptions such as
	 * SecurityException.
	 */
	public static final int getDonwloadedSize(String url) {
		Object valueOf;
		Intrinsics.checkNotNullParameter(url, "url");
		File fileFromUrl = INSTANCE.getFileFromUrl(url);
		try {
			valueOf = Integer.valueOf((int) fileFromUrl.length());
		} catch (Throwable th) {
			valueOf = 0;
		}
		return (Integer) valueOf;
	}

	private final File getFileFromUrl(String url) {
		return new File(getFilePathFromUrl(url));
	}

	public static final String getFilePathFromUrl(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		SSGameContentProxy contentProxy = INSTANCE;
		// Any doubled slash in the joined path is collapsed to one.
		return StringsKt.replace(contentProxy.makeRootPath() + "/" + contentProxy.convertUrlToLocalPath(url), "//", "/", false);
	}

	public static final long getFreeSpace() {
		File file = new File(INSTANCE.makeRootPath());
		return file.getUsableSpace();
	}

	static SharedPreferences getPrefs() {
		return (SharedPreferences)prefsDelegate.getValue();
	}

	private static final Unit configureLoggerBody(Logger loggerConfig) {
		Intrinsics.checkNotNullParameter(loggerConfig, "$this$getLogger");
		return Unit.INSTANCE;
	}

	private final String makeKeyFromUrl(String url) {
		return convertUrlToLocalPath(url);
	}

	/**
	 * Prefers the app's external Downloads files directory. It falls back to internal files
	 * storage when that is null, as when external storage is unavailable, and finally to "".
	 */
	private final String makeRootPath() {
		Context context = AppContext.getContext();
		File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (externalFilesDir == null) {
			externalFilesDir = AppContext.getContext().getFilesDir();
		}
		String absolutePath = null;
		if (externalFilesDir != null) {
			String absolutePath2 = externalFilesDir.getAbsolutePath();
			if (absolutePath2 != null) {
				absolutePath = absolutePath2;
			}
		}
		if (absolutePath == null) {
			absolutePath = "";
		}
		return absolutePath;
	}

	/**
	 * The native callback is queued on SharedGLQueue rather than called from the downloading
	 * coroutine.
	 */
	static void notifyState(String url, long downloadedSize, long totalSize, DownloadState state) {
		SharedGLQueue.INSTANCE.enqueue(() -> {
            INSTANCE.onSSGameContentProxyDownloadState(url, downloadedSize, totalSize, state.ordinal());
            return Unit.INSTANCE;
        });
	}

	private static final SharedPreferences downloadPrefsBody() {
		return AppContext.getContext().getSharedPreferences("SSDownloadTaskFile", 0);
	}

	public static final void setHandlerCallbackFrequency(int handlerCallbackFrequency) {
		callbackFrequency = handlerCallbackFrequency;
	}

	/**
	 * Values reach native code as ordinals, from DownloadStateNone = 0 to
	 * DownloadStateFinishedButInvalidChecksum = 6, so adding or reordering constants changes what
	 * native code receives.
	 */
	public static enum DownloadState {
		DownloadStateNone,
		DownloadStateDownloading,
		DownloadStateFinished,
		DownloadStateAlreadyFinished,
		DownloadStateCanceled,
		DownloadStateError,
		DownloadStateFinishedButInvalidChecksum;

		private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

		public static EnumEntries getEntries() {
			return entries;
		}
	}

	/**
	 * Unlike download, this job is not recorded in mapJobs, so cancelDownload and
	 * cancelAllDownloads cannot reach it. It ends when the caller's coroutine does.
	 */
	public final Object downloadAsync(String url, String checksum, File target, boolean overwrite, Continuation<? super Unit> continuation) {
		// Runs the download on the IO dispatcher and suspends until it ends.
		return BuildersKt.withContext(Dispatchers.getIO(),
				(scope, completion) -> new ContentDownloadTask(url, checksum, target, true).run((CoroutineScope) scope, (Continuation) completion),
				continuation);
	}
}
