/*
 * Reports each finished media scan to the engine by queueing a kind-1 NotifyTask on SharedGLQueue,
 * with the scanned path and whether the scanner returned a URI.
 */
package app.coroutines2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	@Override
	public final void onScanCompleted(String path, Uri uri) {
		boolean scanned;
		if (uri != null) {
			scanned = true;
		} else {
			scanned = false;
		}

		SharedGLQueue.INSTANCE.enqueue(new NotifyTask(path, scanned, 1));
	}
}
