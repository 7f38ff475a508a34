package app.coroutines2;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.co.sysavan.cocos2dx.common.CameraProxy;

/**
 * Reports a camera capture or photo album registration result to {@link CameraProxy}.
 */
public final class NotifyTask implements
	Function0
{
	public final int kind ;

	public final boolean succeeded;

	public final Object payload;

	/**
	 * The file name the engine asked the capture for, reported back with its result; null for
	 * other kinds.
	 */
	public final String fileName;

	/**
	 * Always kind 0, a capture report with the path as payload.
	 */
	public NotifyTask(String fileName, boolean succeeded, String path) {
		this.kind = 0;
		this.fileName = fileName;
		this.succeeded = succeeded;
		this.payload = path;
	}

	public NotifyTask(Object payload, boolean succeeded, int kind) {
		this.kind = kind;
		this.payload = payload;
		this.succeeded = succeeded;
		this.fileName = null;
	}

	@Override
	public Object invoke() {
		switch (kind) {
		case 0: {
			CameraProxy.nativeNotifyOnCameraProxyCaptureComplete(this.fileName,
				this.succeeded,
				(String) this.payload);
			return Unit.INSTANCE;

		}
		case 1: {
			// Success is reported as code 0 and failure as 2.
			int code = this.succeeded ? 0 : 2;
			CameraProxy.nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete((String) this.payload, code);
			break;
		}
		default:
			// Other kinds reported a merged SQLite connection-pool timeout; no caller uses them.
			throw new IllegalArgumentException("Unknown NotifyTask kind " + kind);
	}

		return Unit.INSTANCE;
	}
}
