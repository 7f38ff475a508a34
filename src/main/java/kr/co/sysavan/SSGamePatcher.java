/*
 * Exposes patch support to native code. It starts the patcher and the event popup on the current
 * activity's lifecycle scope, maps patch URLs to files in the app's private files directory, and
 * serves the patch list as JSON text. The URL helpers share one naming rule, so getPatchFilePath,
 * isPatchFileExist and getTextDataFromUrl all refer to the same file for a given URL.
 * getListConfig caches the last serialized list and serializes again only when PatchManager holds
 * a different list object.
 */
package kr.co.sysavan;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import app.download.PatchManager;
import kotlin.jvm.internal.Intrinsics;
import app.market.AppConfig;
import app.market.AppContext;
import app.patcher.ListData;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import app.startup.PatcherStarter;
import app.startup.PopupShower;
import app.strings.StringUtils;
import app.io.FileHelpers;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public final class SSGamePatcher {

    public static final SSGamePatcher INSTANCE = new SSGamePatcher();

    /**
     * Native callbacks implemented in native code; none of them is called from this class.
     */
    public static final native String onCheckToBeUpdatedFile(String urlToRemove);

    public static final native void onEventPopupClosed(boolean popupStatus);

    public static final native void onNotiDownloadStatus(int currentCount, int totalCount);

    public static final native void onPatchComplete();

    /**
     * Set through setStartWithoutVersionInfo; this class only writes it.
     */
    public static boolean startableWithoutVersionInfo;

    /**
     * Cache pair for getListConfig. cachedListData is the list object serialized last and
     * cachedListDataString is its JSON text; they start as a null list and empty text.
     */
    private static String cachedListDataString = "";

    private static ListData cachedListData;

    private SSGamePatcher() {

    }

    /**
     * Returns the MD5 text from FileHelpers for the file at path. If hashing throws or returns
     * null, it returns an empty string. The Throwable is wrapped as a Kotlin failure value so the
     * instanceof test rejects it.
     */
    public static final String calcMD5(String path) {

        Intrinsics.checkNotNullParameter(path, "path");

        Object objCreate;
        try {
            objCreate = FileHelpers.md5(new File(path));
        } catch (Throwable th) {
            objCreate = ResultKt.createFailure(th);
        }

        String md5sum = objCreate instanceof String ? (String) objCreate : null;
        return md5sum == null ? "" : md5sum;
    }

    public static final String getListConfig() {

        ListData patcherListData = cachedListData;
        ListData listData = PatchManager.listData;
        // Identity comparison: if the list object is unchanged, the cached text is returned
        // without calling toString again. On the first call with no list, both sides are null, so
        // the initial empty string comes back.
        if (patcherListData == listData) {
            return cachedListDataString;
        }
        cachedListData = listData;

        String listDataString = "";

        // A null list or null jsonData yields an empty string, which is still cached against that
        // list.
        JSONObject patchJsonData = listData != null ? listData.jsonData : null;
        if (patchJsonData != null) {
            String jsonString = patchJsonData.toString();
            if (jsonString != null) {
                listDataString = jsonString;
            }
        }

        cachedListDataString = listDataString;

        return listDataString;
    }

    private final CoroutineScope getMainScope() {

        CoroutineScope mainScope = null;
        Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        if (activity != null) {
            mainScope = LifecycleOwnerKt.getLifecycleScope(activity);
        }

        return mainScope;
    }

    /**
     * Only the URL path counts. Example: a URL whose path is "/a/b/c.zip" maps to "a_b_c.zip" in
     * the files directory. Host and query are ignored, so URLs that differ only in those map to
     * the same file. checkNotNull throws when the URL has no path.
     */
    public static final String getPatchFilePath(String url) {

        Intrinsics.checkNotNullParameter(url, "url");

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        Intrinsics.checkNotNull(path);
        String filename = StringsKt.replace(StringsKt.trimStart(path, new char[]{'/'}), "/", "_", false);
        File patchFile = new File(AppContext.getContext().getFilesDir(), filename);

        String patchedFile = patchFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(patchedFile, "getAbsolutePath(...)");

        return patchedFile;
    }

    /**
     * Reads the file that getPatchFilePath would name for url and returns its text, or an empty
     * string when readTextOrNull returns null.
     */
    public static final String getTextDataFromUrl(String url) {

        Intrinsics.checkNotNullParameter(url, "url");

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        Intrinsics.checkNotNull(path);
        String filename = StringsKt.replace(StringsKt.trimStart(path, new char[]{'/'}), "/", "_", false);
        File pairData = new File(AppContext.getContext().getFilesDir(), filename);

        String pair = "";
        String stringForFile = FileHelpers.readTextOrNull(pairData);
        if (stringForFile != null) {
            pair = stringForFile;
        }

        return pair;
    }

    /**
     * Throws IllegalStateException, with both ids in the message, when cmsId does not equal the id
     * from AppConfig; the patcher starts only when the ids match.
     */
    public static final void initPatcher(String cmsId, String appId) {

        Intrinsics.checkNotNullParameter(cmsId, "cmsId");
        Intrinsics.checkNotNullParameter(appId, "appId");

        String coreCmsId = AppConfig.getCmsId();
        if (cmsId.equals(coreCmsId) != true) {
            String errMsg = StringUtils.concat("initPatcher('", cmsId, "' is different from SSCore.cmsId('", AppConfig.getCmsId(), "')");
            throw new IllegalStateException(errMsg.toString());
        }

        INSTANCE.initPatcherInternal();
    }

    /**
     * Does nothing when no activity exists. Otherwise it starts PatcherStarter as a coroutine tied
     * to the activity lifecycle and returns at once.
     */
    private final void initPatcherInternal() {

        CoroutineScope mainScope = getMainScope();
        if (mainScope != null) {
            PatcherStarter patcherStarter = new PatcherStarter();
            BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> patcherStarter.run((Continuation) completion));
        }
    }

    /**
     * Uses the same URL-to-file mapping as getPatchFilePath; returns true only if that file exists
     * at the time of the call.
     */
    public static final boolean isPatchFileExist(String url) {

        Intrinsics.checkNotNullParameter(url, "url");

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        Intrinsics.checkNotNull(path);
        String filename = StringsKt.replace(StringsKt.trimStart(path, new char[]{'/'}), "/", "_", false);
        File file = new File(AppContext.getContext().getFilesDir(), filename);

        return file.exists();
    }

    public static final void setStartWithoutVersionInfo(boolean startWithoutVersion) {

        startableWithoutVersionInfo = startWithoutVersion;
    }

    public static final void showEvents() {

        INSTANCE.showEventsInternal();
    }

    /**
     * The activity is needed twice, once to build PopupShower and once as the source of the scope;
     * without an activity the call does nothing.
     */
    private final void showEventsInternal() {

        Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        if (activity == null) {
            return;
        }

        CoroutineScope mainScope = INSTANCE.getMainScope();
        if (mainScope != null) {
            PopupShower popupShower = new PopupShower(activity);
            BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> popupShower.run((Continuation) completion));
        }
    }
}
