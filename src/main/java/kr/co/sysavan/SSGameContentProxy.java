package kr.co.sysavan;

import A6.k_2;

import A6.n_2;

import P6.i;

import app.logging.HexFormatter;

import app.market.AppContext;
import app.market.LazyConstants;
import app.market.LoggerKt;
import app.market.LogLevel;
import app.market.Logger;
import app.market.NetworkState;

import app.push.LazyInitializer;

import app.strings.StringUtils;

import Y6.q_2;

import a7.A0_2;
import a7.C_2;
import a7.E_2;
import a7.O_2;
import a7.h0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.c_2;
import com.google.android.gms.internal.measurement.N1_2;

import h7.d_2;
import h7.e_2;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import m8.v_2;

/**
 * Downloads content files into app storage, keyed by URL path. It reports progress to native code
 * through onSSGameContentProxyDownloadState.
 */
public final class SSGameContentProxy {
	public static final SSGameContentProxy INSTANCE = new SSGameContentProxy();
	private static final C_2 ioScope;
	private static final A6.e_2 prefsDelegate;
	static final v_2 httpClient;
	static final Logger logger;
	/**
	 * Running download jobs by key, and every access locks this map. The key comes only from the
	 * URL path, so URLs differing only in host or query share one job and one file.
	 */
	public static final Map<String, h0_2> mapJobs;
	static int callbackFrequency;

	static {
		A0_2 job = E_2.e();
		e_2 dispatcher = O_2.a;
		ioScope = E_2.b(c_2.C(job, d_2.c));
		LazyInitializer initializer = new LazyInitializer(9);
		prefsDelegate = new k_2(initializer);
		httpClient = AppContext.getHttpClient();
		LogLevel level = Logger.logLevel;
		logger = LoggerKt.getLogger(new HexFormatter(8));
		mapJobs = new LinkedHashMap<>();
		callbackFrequency = 100;
	}

	public static n_2 configureLogger(Logger logger) {
		return configureLoggerBody(logger);
	}

	private SSGameContentProxy() {
	}

	public final native void onSSGameContentProxyDownloadState(String url, long downloadedSize, long totalSize, int state);

	public static SharedPreferences getDownloadPrefs() {
		return downloadPrefsBody();
	}

	public static final boolean cancelAllDownloads() {
		Map<String, h0_2> map = mapJobs;
		synchronized(map) {
			for (h0_2 job : (Collection<h0_2>) mapJobs.values()) {
				job.f(null);
			}
			// The map is cleared under the same lock as the cancels, so download() cannot add a
			// job in between.
			mapJobs.clear();
		}

		return false;
	}

	public static final boolean cancelDownload(String url) {
		i.e(url, "url");
		SSGameContentProxy contentProxy = INSTANCE;
		String key = contentProxy.makeKeyFromUrl(url);
		Map<String, h0_2> map = mapJobs;
		synchronized(map) {
			h0_2 job = (h0_2) mapJobs.get(key);
			if (job != null) {
				job.f(null);
			}
			h0_2 job2 = (h0_2) mapJobs.remove(key);
		}
		return false;
	}

	public static final boolean checkFreeSpace(long j) {
		// The comparison is strict: with 100 bytes free, a request for 100 returns false.
		return getFreeSpace() - j > 0;
	}

	private final boolean checkPrevDownloadedFile(String url, String checksum) {
		File fileFromUrl = getFileFromUrl(url);
		// The length recorded under the file's absolute path must match the file. The default of
		// -1 never equals a real length, so a file with no record counts as not downloaded.
		if (!fileFromUrl.exists() || fileFromUrl.length() != getPrefs().getLong(fileFromUrl.getAbsolutePath(), -1)) {
			return false;
		}
		String md5Key = StringUtils.concat("md5:", fileFromUrl.getAbsolutePath());
		// The digest is computed only when none is cached under "md5:" plus the path. Later calls
		// reuse the cached value, and a null digest is stored as "".
		if (!getPrefs().contains(md5Key)) {
			SharedPreferences prefs = this.getPrefs();
			i.d(prefs, "<get-prefs>(...)");
			SharedPreferences.Editor edit = prefs.edit();
			String md5 = N1_2.d(fileFromUrl);
			edit.putString(md5Key, md5 == null ? "" : md5);
			edit.apply();
		}
		String prevChecksum = getPrefs().getString(md5Key, "");
		// When the given checksum is not accepted against the stored one, the file and both of its
		// records are removed so the next call downloads afresh.
		if (!Y6.i.R(checksum) && !q_2.F(checksum, prevChecksum, true)) {
			fileFromUrl.delete();
			SharedPreferences prefs = this.getPrefs();
			i.d(prefs, "<get-prefs>(...)");
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove(md5Key);
			edit.remove(fileFromUrl.getAbsolutePath());
			edit.apply();
			return false;
		}
		return true;
	}

	private final String convertUrlToLocalPath(String url) {
		// Only the path is used, so host and query never reach the key. A URI without a path gives
		// "".
		String path = Uri.parse(url).getPath();
		String string = null;
		if (path != null) {
			String f0 = Y6.i.f0(path, '/');
			if (f0 != null) {
				string = q_2.H(f0, "/", "_");
			}
		}
		if (string == null) {
			string = "";
		}
		return string;
	}

	public static final boolean deleteFile(String url) {
		i.e(url, "url");
		return INSTANCE.getFileFromUrl(url).delete();
	}

	public static final boolean download(String url, String checksum, boolean overwrite) {
		i.e(url, "url");
		i.e(checksum, "checksum");
		SSGameContentProxy contentProxy = INSTANCE;
		String key = contentProxy.makeKeyFromUrl(url);
		File fileFromUrl = contentProxy.getFileFromUrl(url);
		// The offline and already-present cases report through notifyState with sizes 1 and 1 and
		// still return true. Callers learn the outcome only from the state callback.
		if (!NetworkState.isConnected()) {
			contentProxy.notifyState(url, 1, 1, DownloadState.DownloadStateError);
			return true;
		}
		if (contentProxy.checkPrevDownloadedFile(url, checksum)) {
			contentProxy.notifyState(url, 1, 1, DownloadState.DownloadStateAlreadyFinished);
			return true;
		}
		// Any earlier job for the same key is cancelled first, so an old download does not keep
		// writing to the same file.
		cancelDownload(url);
		Map<String, h0_2> map = mapJobs;
		synchronized(map) {
			mapJobs.put(key, E_2.w(ioScope, null, null, new app.startup.ContentDownloadTask(url, checksum, fileFromUrl, overwrite, key, null), 3));
		}
		return true;
	}

	public static final int getContentSize(String url) {
		i.e(url, "url");
		File fileFromUrl = INSTANCE.getFileFromUrl(url);
		if (fileFromUrl.isFile() && fileFromUrl.exists()) {
			return (int) fileFromUrl.length();
		}
		return 0;
	}

	public static final int getDonwloadedSize(String url) {
		Object valueOf;
		i.e(url, "url");
		File fileFromUrl = INSTANCE.getFileFromUrl(url);
		try {
			valueOf = Integer.valueOf((int) fileFromUrl.length());
		} catch (Throwable th) {
			valueOf = I4.C_2.f(th);
		}
		// Any exception while reading the length yields 0.
		if (valueOf instanceof A6.i) {
			valueOf = 0;
		}
		return (Integer) valueOf;
	}

	private final File getFileFromUrl(String url) {
		return new File(getFilePathFromUrl(url));
	}

	public static final String getFilePathFromUrl(String url) {
		i.e(url, "url");
		SSGameContentProxy contentProxy = INSTANCE;
		return q_2.H(contentProxy.makeRootPath() + "/" + contentProxy.convertUrlToLocalPath(url), "//", "/");
	}

	public static final long getFreeSpace() {
		File file = new File(INSTANCE.makeRootPath());
		k_2 lazy = LazyConstants.primaryLazy;
		return file.getUsableSpace();
	}

	/**
	 * The preferences object is created lazily on first use.
	 */
	final SharedPreferences getPrefs() {
		return (SharedPreferences)prefsDelegate.getValue();
	}

	private static final n_2 configureLoggerBody(Logger loggerConfig) {
		i.e(loggerConfig, "$this$getLogger");
		return n_2.a;
	}

	private final String makeKeyFromUrl(String url) {
		return convertUrlToLocalPath(url);
	}

	private final String makeRootPath() {
		Context context = AppContext.getContext();
		// This prefers the app's external Downloads directory and falls back to internal storage
		// when external storage is unavailable. If both are null the root is "", which makes file
		// paths relative.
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

	final void notifyState(String url, long downloadedSize, long totalSize, DownloadState state) {
		SharedGLQueue.INSTANCE.enqueue(() -> {
            INSTANCE.onSSGameContentProxyDownloadState(url, downloadedSize, totalSize, state.ordinal());
            return n_2.a;
        });
	}

	private static final SharedPreferences downloadPrefsBody() {
		return AppContext.getContext().getSharedPreferences("SSDownloadTaskFile", 0);
	}

	public static final void setHandlerCallbackFrequency(int handlerCallbackFrequency) {
		callbackFrequency = handlerCallbackFrequency;
	}

	/**
	 * Ordinals are sent to native code, so new states may only be appended at the end.
	 */
	public static enum DownloadState {
		DownloadStateNone,
		DownloadStateDownloading,
		DownloadStateFinished,
		DownloadStateAlreadyFinished,
		DownloadStateCanceled,
		DownloadStateError,
		DownloadStateFinishedButInvalidChecksum;

		private static final H6.a_2 entries = u8.d_2.s(values());

		public static H6.a_2 getEntries() {
			return entries;
		}
	}

	public final Object downloadAsync(String url, String checksum, File target, boolean overwrite, E6.d_2<? super n_2> continuation) {
		e_2 dispatcher = O_2.a;
		DownloadAsyncBlock function = new DownloadAsyncBlock(url, checksum, target, overwrite, null);
		Object result = E_2.H(d_2.c, function, continuation);
		return result == F6.a_2.COROUTINE_SUSPENDED ? result : n_2.a;
	}
}
