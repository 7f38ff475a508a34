/*
 * Tests that the movie player, driven through the static MoviePlayerProxy calls, reports the right
 * callbacks, which NativeCalls records as text. Each test starts a launched device with a fresh
 * player and an empty call log, and ends the player afterwards. passTime moves the main looper
 * forward in 20 ms steps and waits for the GL thread until enough looper time has passed and every
 * expected text has been heard. lastPosition reads the newest matching progress report from the
 * same log, so tests can compare positions across pauses, seeks and app switches.
 */
package kr.co.sysavan.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.sysavan.cocos2dx.common.MoviePlayerProxy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.NativeCalls;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * J24: the movie player as the engine drives it (MoviePlayerProxy), on media3 with the device's
 * decoders (DeviceMedia). The movie is the 2-second asset movie/short.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {

    /**
     * Matches only progress reports whose duration is 2000 ms: group 1 is the playing flag and
     * group 2 the position in ms.
     */
    private static final Pattern PLAYING = Pattern.compile("nativeNotifyOnPlayingInfo\\((true|false), (\\d+), 2000\\)");

    /**
     * Kept so a test can pause, stop and resume the activity as a user leaving and coming back
     * would.
     */
    private ActivityController<? extends Activity> game;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.start(app);
        game = Device.launch(app);
        // Launch calls are cleared here so that each test's checks see only what the player
        // reports.
        NativeCalls.clear();
        MoviePlayerProxy.startMoviePlayer();
        // A zero-length pass lets the start-up work posted to the looper and GL thread run before
        // the test begins.
        passTime(0);
    }

    @After
    public void end() {
        MoviePlayerProxy.endMoviePlayer();
        passTime(0);
    }

    /**
     * Lets [ms] pass, then waits until the engine has heard [expected] (at most a minute). The
     * device's clock goes at about half the real pace, so that the player's own thread keeps up.
     */
    private static String passTime(int ms, String... expected) {
        // The deadline is a minute plus twice the requested time: for ms = 500 a test gives up
        // after 61 real seconds.
        long giveUp = System.currentTimeMillis() + 60_000 + 2L * ms;
        // passed counts looper time, not real time, so passTime(500) takes at least 25 turns
        // whatever the real clock does.
        for (int passed = 0; System.currentTimeMillis() < giveUp; passed += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Calls forwarded to the engine on the GL thread are only in the log after this wait,
            // so reading the log before it could miss them.
            Cocos2dxHelper.waitForGLThread();
            String heard = NativeCalls.all().toString();
            // With no expected texts, the loop returns as soon as ms of looper time have passed;
            // with ms = 0, it returns once every expected text appears.
            boolean all = passed >= ms;
            for (String call : expected) {
                all &= heard.contains(call);
            }
            if (all) {
                return heard;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // On timeout the log is still returned, so the caller's assertion fails and shows
        // everything that was heard.
        return NativeCalls.all().toString();
    }

    /** The position of the latest playing info, or -1. */
    private static int lastPosition(boolean playing) {
        List<String> calls = NativeCalls.all();
        // Scans from the newest call back, so a later report wins. For example,
        // "nativeNotifyOnPlayingInfo(false, 640, 2000)" with playing false gives 640.
        for (int i = calls.size() - 1; i >= 0; i--) {
            Matcher m = PLAYING.matcher(calls.get(i));
            if (m.find() && Boolean.parseBoolean(m.group(1)) == playing) {
                return Integer.parseInt(m.group(2));
            }
        }
        return -1;
    }

    @Test
    public void assetMoviePlaysToItsEnd() {
        // Loaded with the "assets/" prefix here and without it below, so both path forms are
        // exercised.
        MoviePlayerProxy.loadMovie("assets/movie/short.mp4");
        String heard = passTime(0, "nativeNotifyOnPrepareComplete");
        assertTrue(heard, heard.contains("MoviePlayerProxy.nativeNotifyOnPrepareComplete(true, 0, 2000)"));
        MoviePlayerProxy.play();
        heard = passTime(0, "nativeNotifyOnMoviePlayerComplete");
        assertTrue(heard, heard.contains("nativeNotifyOnPlayingInfo(true, 0, 2000)"));
        // A playing report past 1500 of the 2000 ms shows the movie ran to near its end before
        // completing.
        assertTrue(heard, lastPosition(true) > 1500);
        assertFalse(heard, heard.contains("Error"));

        // the next movie waits for play, though the last one played
        NativeCalls.clear();
        MoviePlayerProxy.loadMovie("movie/short.mp4");
        // 300 ms of looper time is given after preparing, time in which an automatic start would
        // already have reported progress.
        heard = passTime(300, "nativeNotifyOnPrepareComplete");
        assertFalse(heard, heard.contains("nativeNotifyOnPlayingInfo"));
    }

    @Test
    public void pauseStopsThePositionAndSeekMovesIt() {
        MoviePlayerProxy.loadMovie("movie/short.mp4");
        passTime(0, "nativeNotifyOnPrepareComplete");
        MoviePlayerProxy.play();
        // About half a second of playback, so the pause lands well inside the 2000 ms movie.
        passTime(500);
        MoviePlayerProxy.pause();
        String heard = passTime(0, "nativeNotifyOnPlayingInfo(false");
        int paused = lastPosition(false);
        // The paused position must be past the start yet below 1000, which it could exceed only if
        // play had continued.
        assertTrue(heard, paused > 0 && paused < 1000);
        passTime(500);
        // Another 500 ms brings no new call at all, so a paused player sends no further progress
        // reports.
        assertEquals(heard, NativeCalls.all().toString());

        MoviePlayerProxy.seek(1500);
        MoviePlayerProxy.play();
        heard = passTime(0, "nativeNotifyOnMoviePlayerComplete");
        Matcher resumed = PLAYING.matcher(heard);
        // Searching from just after the first paused report finds the first report after resuming,
        // which must start at or beyond the 1500 ms seek.
        assertTrue(heard, resumed.find(heard.indexOf("nativeNotifyOnPlayingInfo(false") + 1));
        assertTrue(heard, Integer.parseInt(resumed.group(2)) >= 1500);
    }

    @Test
    public void missingMovieReportsAnError() {
        MoviePlayerProxy.loadMovie("movie/none.mp4");
        String heard = passTime(0, "nativeNotifyOnMoviePlayerError");
        assertTrue(heard, heard.contains("MoviePlayerProxy.nativeNotifyOnMoviePlayerError()"));
        // A failed load must not also report a successful prepare.
        assertFalse(heard, heard.contains("nativeNotifyOnPrepareComplete"));
    }

    @Test
    public void packEntryPlaysAndAMissingEntryIsAnError() throws Exception {
        // The movie bytes are read from a path relative to the test's working directory.
        byte[] movie = Files.readAllBytes(new File("stubs/assets/movie/short.mp4").toPath());
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies.npk");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pack))) {
            // The pack is a four-byte tag, an entry count of 1, then the entry's UTF name, an
            // offset, a length and the movie data.
            out.writeBytes("NPK0");
            out.writeInt(1);
            out.writeUTF("intro");
            // 4 (tag) + 4 (count) + 2 (UTF length) + 5 ("intro") + 4 (this int) + 4 (length int) =
            // 23, the byte offset at which the movie data starts in this file.
            out.writeInt(4 + 4 + 2 + 5 + 4 + 4);
            out.writeInt(movie.length);
            out.write(movie);
        }
        MoviePlayerProxy.loadMovieNPK(pack.getPath(), "intro", "intro.png");
        String heard = passTime(0, "nativeNotifyOnPrepareComplete");
        assertTrue(heard, heard.contains("nativeNotifyOnPrepareComplete(true, 0, 2000)"));

        // Same pack, but a name it does not contain, which must end in an error callback.
        MoviePlayerProxy.loadMovieNPK(pack.getPath(), "outro", "outro.png");
        heard = passTime(0, "nativeNotifyOnMoviePlayerError");
        assertTrue(heard, heard.contains("nativeNotifyOnMoviePlayerError()"));
    }

    @Test
    public void viewModesSetTheResizeMode() {
        ViewGroup placeHolder = MoviePlayerProxy.placeHolder.get();
        // The player's view is the placeholder's first child.
        PlayerView view = (PlayerView) placeHolder.getChildAt(0);
        int[][] modes = {
                {MoviePlayerProxy.VIEWMODE_SCALE_FIT_XY, AspectRatioFrameLayout.RESIZE_MODE_FILL},
                {MoviePlayerProxy.VIEWMODE_SCALE_FIT_WIDTH, AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH},
                {MoviePlayerProxy.VIEWMODE_SCALE_FIT_HEIGHT, AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT},
                {MoviePlayerProxy.VIEWMODE_SCALE_FULL_CROP, AspectRatioFrameLayout.RESIZE_MODE_ZOOM},
                {MoviePlayerProxy.VIEWMODE_SCALE_FULL_INSIDE, AspectRatioFrameLayout.RESIZE_MODE_FIT},
        };
        for (int[] mode : modes) {
            MoviePlayerProxy.setViewMode(mode[0]);
            passTime(0);
            // Each engine view mode is checked against the media3 resize mode it must set on the
            // view.
            assertEquals("view mode " + mode[0], mode[1], view.getResizeMode());
        }
        // the original size has no resize mode: the last one stays
        MoviePlayerProxy.setViewMode(MoviePlayerProxy.VIEWMODE_SCALE_ORIGINAL);
        passTime(0);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.getResizeMode());

        // a mode set before the player exists is applied when it is made
        MoviePlayerProxy.endMoviePlayer();
        MoviePlayerProxy.setViewMode(MoviePlayerProxy.VIEWMODE_SCALE_FULL_CROP);
        MoviePlayerProxy.startMoviePlayer();
        passTime(0);
        // The view is looked up again because restarting the player put a new view in the
        // placeholder.
        view = (PlayerView) placeHolder.getChildAt(0);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
    }

    @Test
    public void leavingTheAppPausesTheMovieAndComingBackGoesOn() {
        MoviePlayerProxy.loadMovie("movie/short.mp4");
        passTime(0, "nativeNotifyOnPrepareComplete");
        MoviePlayerProxy.play();
        passTime(300);
        // pause then stop is what the activity goes through when the user leaves the app.
        game.pause().stop();
        String heard = passTime(0, "nativeNotifyOnPlayingInfo(false");
        int paused = lastPosition(false);
        passTime(500);
        // The log must be unchanged after 500 ms away, so no progress is reported while in the
        // background.
        assertEquals(heard, NativeCalls.all().toString());
        game.start().resume();
        heard = passTime(0, "nativeNotifyOnMoviePlayerComplete");
        // Playback resumes from where it paused rather than restarting, so a later playing
        // position exceeds the paused one.
        assertTrue(heard, lastPosition(true) > paused);
    }
}
