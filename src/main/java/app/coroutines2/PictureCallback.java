package app.coroutines2;

import E6.k_2;

import android.hardware.Camera;

public final class PictureCallback implements Camera.PictureCallback {
	public final k_2 continuation;

	public PictureCallback(k_2 continuation) {
		this.continuation = continuation;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		// Passes the byte array unchanged, null included, to the continuation.
		this.continuation.resumeWith(data);
	}
}
