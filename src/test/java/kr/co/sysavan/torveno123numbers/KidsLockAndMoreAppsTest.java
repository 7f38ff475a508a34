/*
 * Tests the kids lock quiz and the more apps flow through the engine's entry points,
 * KidsLockProxy.showKidsLock and the private static MembershipProxy.moreApps. Before each test,
 * this test's Application is put into AppContext and ActivityHolder's callbacks are registered on
 * it before the game launches; after each test, the saved values are put back. The quiz is a
 * dialog with two operands and digit buttons: helpers read the operands, press the button for
 * their sum or a wrong digit, and wait for the result. More apps opens a BrowserView whose
 * DWebView is driven by calls as if from its page. Outcomes are read from NativeCalls, the latest
 * shadow dialog and the activities started.
 */
package kr.co.sysavan.torveno123numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.market.ActivityHolder;
import app.market.AppContext;

import kr.co.sysavan.cocos2dx.common.KidsLockProxy;
import kr.co.sysavan.cocos2dx.common.MembershipProxy;
import kr.co.sysavan.moreapps.MoreAppsActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import torveno.web.BrowserView;
import wendu.dsbridge.DWebView;

/** The engine's kids lock (KidsLockProxy) and more apps (MembershipProxy.moreApps). */
@RunWith(RobolectricTestRunner.class)
public class KidsLockAndMoreAppsTest {


    /**
     * The AppContext values held before this test, put back by restoreTheProcessContext so later
     * tests start from the process state.
     */
    private Application processApplication;
    private Application processContext;

    @After
    public void restoreTheProcessContext() {
        AppContext.application = processApplication;
        AppContext.context = processContext;
    }

    @Before
    public void launch() throws Exception {
        // the catalog page comes from the stand-in server
        StandInServer.start();
        // The host plays any sound as a short one (the quiz's tap sound), as the console does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application in one JVM, while the app keeps its context
        // and its current-activity tracking once per process (AppContext, ActivityHolder, set up by
        // AppConfig.init): this test's application takes that place, as a new process's would.
        processApplication = AppContext.application;
        processContext = AppContext.context;
        AppContext.application = app;
        AppContext.context = app;
        // ActivityHolder then sees this application's activities, so getCurrentActivity returns
        // the game.
        app.registerActivityLifecycleCallbacks(ActivityHolder.callbacks);
        Device.launch(app);
        // One second of looper time lets startup finish; clearing afterwards drops its calls.
        settle(1000);
        NativeCalls.clear();
    }

    /**
     * Runs ms/100 + 1 steps of 100 ms, with a GL-thread wait after each: settle(0) still runs one
     * step, and settle(1200) runs 13.
     */
    private static void settle(long ms) {
        for (long passed = 0; passed <= ms; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Cocos2dxHelper.waitForGLThread();
        }
    }

    private static List<String> calls(String prefix) {
        return NativeCalls.all().stream().map(String::valueOf).filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * The latest dialog, which must be showing, as the quiz is expected to be.
     */
    private static Dialog quiz() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int sum(Dialog quiz) {
        return Integer.parseInt(((TextView) quiz.findViewById(R.id.operand_left)).getText().toString())
                + Integer.parseInt(((TextView) quiz.findViewById(R.id.operand_right)).getText().toString());
    }

    /**
     * Buttons are indexed by digit, so value must be 0 to 9; 1.2 s of looper time follows so the
     * answer is handled before the test asserts.
     */
    private static void answer(Dialog quiz, int value) {
        int[] answers = {R.id.answer_0, R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4,
                R.id.answer_5, R.id.answer_6, R.id.answer_7, R.id.answer_8, R.id.answer_9};
        quiz.findViewById(answers[value]).performClick();
        settle(1200);
    }

    @Test
    public void theKidsLockPassesOnTheRightAnswer() {
        KidsLockProxy.showKidsLock(7);
        settle(0);
        Dialog quiz = quiz();
        answer(quiz, sum(quiz));
        assertFalse(quiz.isShowing());
        // The result carries true and the same number passed to showKidsLock.
        assertEquals(List.of("KidsLockProxy.nativeSendKidsLockResult(true, 7)"), calls("KidsLockProxy."));
    }

    @Test
    public void aWrongAnswerDoesNotPassAndClosingTheLockFails() {
        KidsLockProxy.showKidsLock(3);
        settle(0);
        Dialog quiz = quiz();
        // The sum is 1..8, so 9 is always wrong: the quiz shakes and asks again.
        answer(quiz, 9);
        assertTrue(quiz.isShowing());
        assertEquals("?", ((TextView) quiz.findViewById(R.id.result)).getText().toString());
        assertEquals(List.of(), calls("KidsLockProxy."));
        quiz.findViewById(R.id.close).performClick();
        settle(0);
        assertFalse(quiz.isShowing());
        // Closing reports false with the same number; the wrong answer before it reported nothing.
        assertEquals(List.of("KidsLockProxy.nativeSendKidsLockResult(false, 3)"), calls("KidsLockProxy."));
    }

    /**
     * Depth-first search of the view tree for the first BrowserView; null if there is none.
     */
    private static BrowserView browser(View view) {
        if (view instanceof BrowserView) {
            return (BrowserView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BrowserView found = browser(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void moreApps() throws Exception {
        // The engine calls the private static through JNI.
        Method moreApps = MembershipProxy.class.getDeclaredMethod("moreApps");
        moreApps.setAccessible(true);
        // The receiver is null because the method is static.
        moreApps.invoke(null);
        settle(0);
    }

    @Test
    public void moreAppsOpensTheCatalogAndAnAppIsInstalledFromTheStoreBehindTheKidsLock() throws Exception {
        moreApps();
        Dialog gate = quiz();
        // Passing the entry quiz opens the catalog page.
        answer(gate, sum(gate));
        // The page goes over the current activity, the game.
        BrowserView page = browser(ActivityHolder.getCurrentActivity().getWindow().getDecorView());
        assertNotNull(page);
        DWebView webView = (DWebView) page.binding.webView;
        // The loaded address carries the app name and the market as query parameters.
        assertEquals("https://moreapps.catalog.example/?utm_source=app_torveno123numbers&utm_medium=app_googlemarket",
                shadowOf(webView).getLastLoadedUrl());
        // The client hears that more apps was entered (GameActivity's MoreAppsEnteredTask).
        settle(1000);

        // The catalog page asks to install an app that is not installed: the kids lock first.
        webView.callFromPage("installOrLaunchApp", "{\"store_id\": \"kr.co.sysavan.torvenoabc\", \"url_scheme\": \"torvenoabc\"}");
        settle(0);
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is started while the lock is unanswered.
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog lock = quiz();
        answer(lock, sum(lock));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull(store);
        // The store intent opens the details page for the requested store_id.
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.sysavan.torvenoabc", String.valueOf(store.getData()));
    }

    @Test
    public void closingTheEntryQuizLeavesMoreAppsUnopened() throws Exception {
        moreApps();
        // Closing the entry quiz leaves no BrowserView in the game's window.
        quiz().findViewById(R.id.close).performClick();
        settle(1200);
        assertNull(browser(ActivityHolder.getCurrentActivity().getWindow().getDecorView()));
    }

    @Test
    public void theMoreAppsScreenIsTheCatalogAndClosingThePageFinishesIt() throws Exception {
        // No quiz is answered here: the screen's page is found right after setup.
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        BrowserView page = browser(screen.getWindow().getDecorView());
        assertNotNull(page);
        // closePage answers only 2 s after the page's last action.
        settle(2100);
        ((DWebView) page.binding.webView).callFromPage("closePage", "{}");
        settle(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCatalogPageThatCannotBeReachedShowsTheErrorViewWhoseRetryLoadsItAgain() throws Exception {
        // With the network off the first load fails; the loadingView is expected visible then, and
        // gone once the retry loads a page.
        Device.network("off");
        try {
            moreApps();
            Dialog gate = quiz();
            answer(gate, sum(gate));
            BrowserView page = browser(ActivityHolder.getCurrentActivity().getWindow().getDecorView());
            ((DWebView) page.binding.webView).awaitPage(5000);
            settle(0);
            assertEquals(View.VISIBLE, page.binding.loadingView.getVisibility());
            Device.network("wifi");
            page.binding.retryButton.performClick();
            assertTrue(((DWebView) page.binding.webView).awaitPage(5000).contains("<html"));
            settle(0);
            assertEquals(View.GONE, page.binding.loadingView.getVisibility());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests offline.
            Device.network("wifi");
        }
    }
}
