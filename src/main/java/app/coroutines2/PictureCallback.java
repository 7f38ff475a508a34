/*
 * Resumes the stored continuation with the picture bytes when the camera delivers them, so the
 * suspended caller gets the data as its result.
 */
package app.coroutines2;

import kotlin.coroutines.Continuation;

import android.hardware.Camera;

public final class PictureCallback implements Camera.PictureCallback {
	public final Continuation continuation;

	public PictureCallback(Continuation continuation) {
		this.continuation = continuation;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		this.continuation.resumeWith(data);
	}
}
