/*
 * Runs the engine's content download calls in SSGameContentProxy against a local content host and
 * checks the progress callbacks the engine receives. Setup starts the host, launches the app,
 * posts a connected network state and takes the expected MD5 from the file the host serves. Each
 * callback carries the URL, the downloaded bytes, the total bytes and a state number. download
 * returns at once and its outcome arrives later, so each test polls with waitFor until a callback
 * ends with the wanted text. Only then does it check the first or last callback, the file on disk
 * and the size queries.
 */
package kr.co.sysavan.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.market.NetworkState;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.SSGameContentProxy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ContentServer;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.StandInServer;
import org.cocos2dx.lib.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J12: the engine's content download calls against the stand-in content host. */
@RunWith(RobolectricTestRunner.class)
public class ContentDownloadTest {

    /**
     * The host serves this from pack/stage1.bin under ContentServer.root; the callbacks show it as
     * 307200 bytes, which is 300 × 1024.
     */
    private static final String URL = "https://files.studio.example/content/pack/stage1.bin";
    /**
     * Everything in a callback up to the byte counts; expectations append text such as 0, 307200,
     * 1) for downloaded bytes, total bytes and state.
     */
    private static final String CALLBACK = "SSGameContentProxy.onSSGameContentProxyDownloadState(" + URL + ", ";
    /**
     * The served file's real digest, recomputed in setup, so passing it to download must end in
     * success.
     */
    private String md5;

    @Before
    public void startTheGame() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Device.launch(app);
        // the device is online, as the system's connectivity broadcast reports it
        NetworkState.postConnected(true, 0);
        // Runs the posted network state before any download is requested.
        ShadowLooper.idleMainLooper();
        md5 = md5(ContentServer.root.resolve("pack/stage1.bin").toFile());
        SSGameContentProxy.setHandlerCallbackFrequency(4);
        // Setup's own calls are dropped so that waitFor sees only the test's callbacks.
        NativeCalls.clear();
    }

    @Test
    public void downloadsTheFileAndChecksItsMd5() throws Exception {
        // download answers true at once; the run ends when a callback reports 307200 of 307200 in
        // state 2, and the first callback starts at 0 bytes in state 1.
        assertTrue(SSGameContentProxy.download(URL, md5, false));
        List<String> states = waitFor("307200, 307200, 2)");
        assertEquals(CALLBACK + "0, 307200, 1)", states.get(0));
        File file = new File(SSGameContentProxy.getFilePathFromUrl(URL));
        // The local name is the URL path after the host with slashes made underscores:
        // content/pack/stage1.bin becomes content_pack_stage1.bin.
        assertTrue(file.getPath().endsWith("/Download/content_pack_stage1.bin"));
        assertEquals(md5, md5(file));
        assertEquals(307200, SSGameContentProxy.getDonwloadedSize(URL));

        // a second call finds it complete; overwrite downloads it again
        NativeCalls.clear();
        SSGameContentProxy.download(URL, md5, false);
        // Without overwrite a finished file is not fetched again: the first reply is 1, 1 in state
        // 3.
        assertEquals(CALLBACK + "1, 1, 3)", waitFor(", 3)").get(0));
        NativeCalls.clear();
        // With overwrite the same URL starts over from 0 bytes.
        SSGameContentProxy.download(URL, md5, true);
        assertEquals(CALLBACK + "0, 307200, 1)", waitFor("307200, 307200, 2)").get(0));
    }

    @Test
    public void aWrongMd5EndsInTheChecksumStateAndRemovesTheFile() throws Exception {
        // A wrong digest ends with 0 downloaded bytes in state 6, after which the file is gone and
        // its content size reads 0.
        SSGameContentProxy.download(URL, "0123456789abcdef0123456789abcdef", false);
        waitFor("0, 307200, 6)");
        assertEquals(0, SSGameContentProxy.getContentSize(URL));
        assertFalse(new File(SSGameContentProxy.getFilePathFromUrl(URL)).exists());
    }

    @Test
    public void aCancelledDownloadResumesWhereItStopped() throws Exception {
        SSGameContentProxy.download(URL, md5, false);
        // Waits until progress reaches 77824 bytes so the cancel lands partway through the file.
        waitFor("77824, 307200, 1)");
        SSGameContentProxy.cancelDownload(URL);
        List<String> stopped = waitFor(", 4)");
        String cancelled = stopped.get(stopped.size() - 1);
        long kept = SSGameContentProxy.getDonwloadedSize(URL);
        // The cancel callback carries the bytes kept on disk, which must lie strictly between 0
        // and the total.
        assertEquals(CALLBACK + kept + ", 307200, 4)", cancelled);
        assertTrue(kept > 0 && kept < 307200);

        NativeCalls.clear();
        SSGameContentProxy.download(URL, md5, false);
        List<String> states = waitFor("307200, 307200, 2)");
        // The resumed run's first callback starts at the kept count, not at 0, and the finished
        // file still has the right MD5, so the new bytes were added after the kept ones.
        assertEquals(CALLBACK + kept + ", 307200, 1)", states.get(0));
        assertEquals(md5, md5(new File(SSGameContentProxy.getFilePathFromUrl(URL))));

        // cancelAllDownloads stops every running one
        NativeCalls.clear();
        // Overwrite is set so the finished file is fetched again and there is a running download
        // to cancel.
        SSGameContentProxy.download(URL, md5, true);
        waitFor(", 1)");
        SSGameContentProxy.cancelAllDownloads();
        waitFor(", 4)");
    }

    @Test
    public void deleteSizesFreeSpaceAndErrors() throws Exception {
        // An empty MD5 still lets the download finish, as the wait for state 2 shows.
        SSGameContentProxy.download(URL, "", false);
        waitFor("307200, 307200, 2)");
        assertEquals(307200, SSGameContentProxy.getContentSize(URL));
        assertTrue(SSGameContentProxy.deleteFile(URL));
        assertEquals(0, SSGameContentProxy.getContentSize(URL));
        assertEquals(0, SSGameContentProxy.getDonwloadedSize(URL));
        // A second delete finds nothing and answers false.
        assertFalse(SSGameContentProxy.deleteFile(URL));
        assertTrue(SSGameContentProxy.getFreeSpace() > 0);
        assertTrue(SSGameContentProxy.checkFreeSpace(1));
        // A request for the whole of the reported free space is answered false.
        assertFalse(SSGameContentProxy.checkFreeSpace(SSGameContentProxy.getFreeSpace()));

        // a file the host does not have, and no network: the error state
        NativeCalls.clear();
        String missing = "https://files.studio.example/content/pack/none.bin";
        SSGameContentProxy.download(missing, "", false);
        // A URL the host has no file for ends in state 5.
        waitFor(", 5)");
        NetworkState.postConnected(false, 0);
        ShadowLooper.idleMainLooper();
        NativeCalls.clear();
        SSGameContentProxy.download(URL, "", false);
        // Offline, a download of the deleted known file first replies 1, 1 in state 5.
        assertEquals(CALLBACK + "1, 1, 5)", waitFor(", 5)").get(0));
    }

    /** The download states the engine has received once one ends with the given text. */
    private static List<String> waitFor(String end) throws InterruptedException {
        // Up to 200 rounds with a 25 ms sleep each, about five seconds plus the GL waits; every
        // round rebuilds the list from all recorded calls that carry the SSGameContentProxy.
        // prefix.
        for (int i = 0; i < 200; i++) {
            Cocos2dxHelper.waitForGLThread();
            List<String> states = new ArrayList<>();
            for (String call : NativeCalls.all()) {
                if (call.startsWith("SSGameContentProxy.")) {
                    states.add(call);
                }
            }
            for (String state : states) {
                // Any callback may match, not only the last, so the whole list comes back and
                // callers pick the entry they need.
                if (state.endsWith(end)) {
                    return states;
                }
            }
            Thread.sleep(25);
        }
        // On timeout, every recorded call is put into the failure message.
        throw new AssertionError("no state ending " + end + " in " + NativeCalls.all());
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // BigInteger(1, …) reads the digest as positive, and %032x pads it to 32 hex digits, so a
        // digest starting with byte 0x0a keeps its leading 0 and compares equal to other MD5
        // strings.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
