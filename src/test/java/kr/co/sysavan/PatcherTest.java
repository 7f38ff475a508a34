/*
 * Runs SSGamePatcher the way the engine does, through initPatcher, showEvents and the file
 * queries, against PatchServer serving a per-test copy of a fixed folder that tests may edit. It
 * checks the native calls recorded by NativeCalls, the files left in the app's files directory,
 * and the dialogs shown. setUp copies the folder and clears PatchManager's per-process cache.
 * launch points AppContext at the current Application and wipes the files and preferences earlier
 * tests left. tearDown restores AppContext and the served folder. Work runs on background, main
 * and GL threads, so runUntil keeps all of them moving until a condition holds.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.download.PatchManager;
import app.market.AppContext;
import app.market.AppPropertyStore;
import app.market.LazyConstants;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.PatchServer;
import org.cocos2dx.lib.StandInServer;
import org.json.JSONObject;
import org.cocos2dx.lib.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * SSGamePatcher as the engine calls it, against the stand-in patch server (stubs/server/patch,
 * copied per test so a test can change what the server holds).
 */
@RunWith(RobolectricTestRunner.class)
public class PatcherTest {

    /**
     * The base of the file URLs named in the patch list; tests build query URLs from it.
     */
    private static final String FILES = "https://files.vendor.example/app/";
    /**
     * A fresh temporary copy of the served folder, so edits stay within one test.
     */
    private Path served;
    /**
     * The Application that AppContext held before the test, restored in tearDown.
     */
    private static android.app.Application appBefore;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        served = Files.createTempDirectory("patch");
        Path from = PatchServer.folder("game");
        // Files.walk visits each directory before its contents, so createDirectories has run
        // before any file inside it is copied.
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = served.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        // From here on the server answers from the copy rather than the original folder.
        PatchServer.root = served;
        appBefore = AppContext.application;
        // PatchManager keeps the version and list it read for the process; each test reads anew.
        PatchManager.cachedInfo = null;
        PatchManager.listData = null;
        // A test sets this flag to true, so each test starts with it false.
        SSGamePatcher.setStartWithoutVersionInfo(false);
        NativeCalls.clear();
    }

    @After
    public void tearDown() {
        // Points the server back at the game folder for later tests.
        PatchServer.use("game");
        // the next test classes find the app's context as they left it
        AppContext.application = appBefore;
        AppContext.context = appBefore;
    }

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app keeps its first Application (AppContext) and preferences for the process, as on
        // a device; Robolectric runs every test in one process with a new Application, so the app
        // is pointed at this one and what an earlier test left is cleared.
        AppContext.application = null;
        // AppContext.application is nulled first so that initialize takes this Application instead
        // of keeping an earlier one.
        AppContext.initialize(app);
        Activity activity = Device.launch(app).get();
        // The files directory, the patcher directory and three preference stores are wiped after
        // the activity launches.
        deleteUnder(filesDir());
        deleteUnder((File) LazyConstants.patcherDir.getValue());
        ((SharedPreferences) AppPropertyStore.lazyPrefs.getValue()).edit().clear().commit();
        PatchManager.prefs.getValue().edit().clear().commit();
        AppContext.getContext().getSharedPreferences("sspatcher_event_records", 0).edit().clear().commit();
        // Cleared last so that native calls made during the launch are not counted by the test.
        NativeCalls.clear();
        return activity;
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each idling the main looper, waiting for the GL thread and sleeping 25
        // ms. It does not fail on timeout; callers assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Cocos2dxHelper.waitForGLThread();
            Thread.sleep(25);
        }
        // One more idle and GL wait lets work posted in the final round finish before assertions
        // run.
        ShadowLooper.idleMainLooper();
        Cocos2dxHelper.waitForGLThread();
    }

    private static boolean received(String call) {
        return NativeCalls.all().contains(call);
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, so a dismissed one gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog's views, buttons in brackets. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only visible TextViews with text are taken, and Button is a TextView, so buttons appear
        // bracketed. The depth-first walk keeps the view tree's order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            out.add(view instanceof Button ? "[" + text + "]" : text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void press(Dialog dialog, int which) {
        // which is a view id such as android.R.id.button1.
        dialog.findViewById(which).performClick();
    }

    private void edit(String file, String from, String to) throws Exception {
        Path path = served.resolve(file);
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // An edit whose text is absent fails right away, instead of letting a test run against
        // data it did not change.
        assertTrue(text.contains(from));
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static File filesDir() {
        return AppContext.getContext().getFilesDir();
    }

    private static void deleteUnder(File dir) {
        File[] children = dir.listFiles();
        // Contents are removed depth first before each entry, and the directory itself is kept. A
        // null from listFiles leaves nothing to do.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteUnder(children[i]);
            children[i].delete();
        }
    }

    private static String listData() throws Exception {
        // Reads the untouched list in the original game folder and returns its data object as
        // compact JSON text, the form the engine receives.
        String text = new String(Files.readAllBytes(PatchServer.folder("game").resolve("app/list/list_data.json")),
                StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONObject("data").toString();
    }

    // J13: the version check, the patch list, the engine's answer, downloads with progress, done.
    @Test
    public void patchRunAsksTheEngineDownloadsWithProgressAndCompletes() throws Exception {
        launch();
        // the first event's image is already current: it is counted but not fetched
        Files.copy(served.resolve("app/events/number_hunt.png"), new File(filesDir(), "number_hunt.png").toPath());
        Files.delete(served.resolve("app/events/number_hunt.png"));

        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "kr.co.sysavan.torveno123numbers");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));

        List<String> calls = NativeCalls.all();
        // Six calls: the list, four progress reports, and the completion.
        assertEquals(6, calls.size());
        assertEquals("SSGamePatcher.onCheckToBeUpdatedFile(" + listData() + ")", calls.get(0));
        // the files download side by side, so their progress may arrive in any order
        assertTrue(calls.containsAll(List.of("SSGamePatcher.onNotiDownloadStatus(1, 4)", "SSGamePatcher.onNotiDownloadStatus(4, 4)")));
        assertEquals("SSGamePatcher.onPatchComplete()", calls.get(5));
        assertTrue(new File(filesDir(), "spring_sale.png").isFile());
        assertTrue(new File(filesDir(), "number_hunt.png").isFile());
        // After the run, getListConfig returns the same list data the engine was given.
        assertEquals(listData(), SSGamePatcher.getListConfig());
    }

    // J13: the files the engine names are fetched and the list queries find them.
    @Test
    public void filesTheEngineNamesAreDownloadedAndFoundByTheListQueries() throws Exception {
        launch();
        // numbers_1 is already current, so only numbers_2 is fetched
        File current = new File(filesDir(), "app_files_numbers_1.txt");
        Files.copy(served.resolve("app/files/numbers_1.txt"), current.toPath());

        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));

        List<String> calls = NativeCalls.all();
        assertEquals("SSGamePatcher.onCheckToBeUpdatedFile(" + listData() + ")", calls.get(0));
        assertEquals(6, calls.size());
        // Progress still reaches 4 of 4, so a file that is already current is counted.
        assertTrue(calls.contains("SSGamePatcher.onNotiDownloadStatus(4, 4)"));
        assertEquals("SSGamePatcher.onPatchComplete()", calls.get(5));

        String url = FILES + "files/numbers_2.txt";
        assertTrue(SSGamePatcher.isPatchFileExist(url));
        assertEquals(new File(filesDir(), "app_files_numbers_2.txt").getAbsolutePath(), SSGamePatcher.getPatchFilePath(url));
        assertEquals("6 7 8 9 10\n", SSGamePatcher.getTextDataFromUrl(url));
        // The MD5 of the downloaded numbers_2 equals the checksum of the second entry in the list.
        assertEquals(new JSONObject(listData()).getJSONArray("files").getJSONObject(1).getString("checksum"),
                SSGamePatcher.calcMD5(SSGamePatcher.getPatchFilePath(url)));
        assertEquals("1 2 3 4 5\n", SSGamePatcher.getTextDataFromUrl(FILES + "files/numbers_1.txt"));
        assertFalse(SSGamePatcher.isPatchFileExist(FILES + "files/numbers_3.txt"));
        // A URL with no saved file gives empty text.
        assertEquals("", SSGamePatcher.getTextDataFromUrl(FILES + "files/numbers_3.txt"));
        // The MD5 of a path that does not exist is the empty string.
        assertEquals("", SSGamePatcher.calcMD5(new File(filesDir(), "none").getPath()));
    }

    @Test
    public void aFileWhoseMd5DiffersIsNotKeptAndThePatchStillCompletes() throws Exception {
        launch();
        // Changing four bytes of the image makes its MD5 differ from the checksum in the list.
        edit("app/events/spring_sale.png", "IEND", "IEN!");

        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));

        // The bad file still counts toward progress, and the run still completes.
        assertTrue(received("SSGamePatcher.onNotiDownloadStatus(4, 4)"));
        assertFalse(new File(filesDir(), "spring_sale.png").exists());
        assertTrue(new File(filesDir(), "number_hunt.png").isFile());
    }

    @Test
    public void aFileWithoutChecksumThatTheServerLacksIsNotSaved() throws Exception {
        launch();
        // the event image has no checksum, and the server answers 404 for it
        edit("app/version/torveno123numbers_googlemarket_", "\"checksum\": \"275a1a66f0cb0691a5f993682d3d4982\"", "\"checksum\": \"\"");
        Files.delete(served.resolve("app/events/spring_sale.png"));

        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));

        assertTrue(received("SSGamePatcher.onPatchComplete()"));
        assertFalse(new File(filesDir(), "spring_sale.png").exists());
        assertTrue(new File(filesDir(), "number_hunt.png").isFile());
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialogWhoseButtonOpensTheStoreAndEndsTheGame() throws Exception {
        Activity activity = launch();
        edit("app/version/torveno123numbers_googlemarket_", "\"appInfoVer\": 1.0", "\"appInfoVer\": 2.0");
        // A higher app version combined with the force flag makes the update mandatory.
        edit("app/version/torveno123numbers_googlemarket_", "\"appInfoForceUpdate\": false", "\"appInfoForceUpdate\": true");

        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> shownDialog() != null);

        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        // Title, message and two buttons, in view-tree order.
        assertEquals("[Update available, A new version of 123 Numbers is out., [Later], [Update]]",
                texts(dialog.getWindow().getDecorView()).toString());
        // button1 is the dialog's positive button.
        press(dialog, android.R.id.button1);
        // The game ends by finishing the activity, and the test waits for that.
        runUntil(activity::isFinishing);

        // The shadowed context records the store intent that was started; its data points at the
        // app's store page.
        Intent store = shadowOf(AppContext.getContext()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.sysavan.torveno123numbers", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOptionalUpdateDeclinedGoesOnWithThePatch() throws Exception {
        launch();
        // the version of an earlier run is kept; declining goes on with it
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        // The first run stores this version, so the next run has one to fall back on.
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));
        NativeCalls.clear();
        // A newer version without the force flag makes the update optional.
        edit("app/version/torveno123numbers_googlemarket_", "\"appInfoVer\": 1.0", "\"appInfoVer\": 2.0");

        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> shownDialog() != null);
        // button2 is the negative button, which declines the update.
        press(shownDialog(), android.R.id.button2);
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));

        assertTrue(received("SSGamePatcher.onPatchComplete()"));
    }

    @Test
    public void withoutAVersionTheGameStartsOnlyWhenAllowed() throws Exception {
        launch();
        // Without the version file, the version fetch fails.
        Files.delete(served.resolve("app/version/torveno123numbers_googlemarket_"));

        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));
        // When starting without version info is allowed, only the completion reaches the engine,
        // with no list and no progress.
        assertEquals("[SSGamePatcher.onPatchComplete()]", NativeCalls.all().toString());

        NativeCalls.clear();
        SSGamePatcher.setStartWithoutVersionInfo(false);
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> shownDialog() != null);
        // When it is not allowed, a connection failure dialog is shown and nothing is sent to the
        // engine.
        assertEquals("Connection failed", texts(shownDialog().getWindow().getDecorView()).get(0));
        assertTrue(NativeCalls.all().isEmpty());
    }

    // J14: a due event is shown, an ended one is not; closing it reaches the engine.
    @Test
    public void showEventsShowsTheDueEventAndReportsItsClosing() throws Exception {
        launch();
        // A completed run fills PatchManager.cachedInfo, which showEvents needs.
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));
        NativeCalls.clear();

        SSGamePatcher.showEvents();
        runUntil(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        // The dialog has no visible text besides its two buttons.
        assertEquals("[[Close], [Play]]", texts(dialog.getWindow().getDecorView()).toString());
        // Nothing is reported while the popup is open.
        assertTrue(NativeCalls.all().isEmpty());
        // Pressing button1 reports onEventPopupClosed(false) and dismisses the dialog.
        press(dialog, android.R.id.button1);
        runUntil(() -> received("SSGamePatcher.onEventPopupClosed(false)"));

        assertEquals("[SSGamePatcher.onEventPopupClosed(false)]", NativeCalls.all().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eventDisplayRulesDatesCountsAndPaid() throws Exception {
        launch();
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));
        // In the served data the first event has ended and the second is due.
        app.patcher.PatcherEvent ended = PatchManager.cachedInfo.eventList.get(0);
        app.patcher.PatcherEvent due = PatchManager.cachedInfo.eventList.get(1);
        long now = System.currentTimeMillis();
        assertFalse(ended.isDisplayable(now));
        assertTrue(due.isDisplayable(now));

        // shown three times (exposeValue 3): after an hour it may show once more, then never
        for (int i = 0; i < 3; i++) {
            app.records.EventRecord.recordExpose(due.eventId);
        }
        // After three exposures it is hidden 30 minutes on, shown again 61 minutes on, and hidden
        // for good after a fourth exposure.
        assertFalse(due.isDisplayable(now + 30 * 60_000L));
        assertTrue(due.isDisplayable(now + 61 * 60_000L));
        app.records.EventRecord.recordExpose(due.eventId);
        assertFalse(due.isDisplayable(now + 61 * 60_000L));

        // a popup for paid users only is not shown to a free user, and is to a paid one
        edit("app/version/torveno123numbers_googlemarket_", "\"eventId\": \"number_hunt\",",
                "\"eventId\": \"paid_only\", \"conditionPaid\": \"paid\",");
        // Dropping the cache makes the next run read the edited version.
        PatchManager.cachedInfo = null;
        NativeCalls.clear();
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));
        app.patcher.PatcherEvent paidOnly = PatchManager.cachedInfo.eventList.get(1);
        assertFalse(paidOnly.isDisplayable(now));
        // Marking the user as paid makes the same event displayable at the same time.
        AppPropertyStore.setProperty("paid_user", "paid");
        assertTrue(paidOnly.isDisplayable(now));
    }

    @Test
    public void eventsAreNotShownWhenNoneIsDue() throws Exception {
        launch();
        // The end date is moved into the past, so no event is due any more.
        edit("app/version/torveno123numbers_googlemarket_", "\"endDate\": \"20991231235959\"", "\"endDate\": \"20200102000000\"");
        SSGamePatcher.initPatcher("torveno123numbers_googlemarket", "x");
        runUntil(() -> received("SSGamePatcher.onPatchComplete()"));
        NativeCalls.clear();

        SSGamePatcher.showEvents();
        // With nothing due, showEvents reports onEventPopupClosed(false) without showing a dialog.
        runUntil(() -> received("SSGamePatcher.onEventPopupClosed(false)"));

        assertEquals("[SSGamePatcher.onEventPopupClosed(false)]", NativeCalls.all().toString());
        assertEquals(null, shownDialog());
    }
}
