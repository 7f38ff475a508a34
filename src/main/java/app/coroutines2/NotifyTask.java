package app.coroutines2;

import android.database.SQLException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.co.sysavan.cocos2dx.common.CameraProxy;

/**
 * Reports a camera capture or photo album registration result to {@link CameraProxy},
 * or builds a connection pool timeout report.
 */
public final class NotifyTask implements
	Function0
{
	public final int kind ;

	public final boolean succeeded;

	public final Object payload;

	/**
	 * Always kind 0, a capture report with the path as payload.
	 */
	public NotifyTask(boolean succeeded, String path) {
		this.kind = 0;
		this.succeeded = succeeded;
		this.payload = path;
	}

	public NotifyTask(Object payload, boolean succeeded, int kind) {
		this.kind = kind;
		this.payload = payload;
		this.succeeded = succeeded;
	}

	@Override
	public Object invoke() {
		switch (kind) {
		case 0: {
			CameraProxy.nativeNotifyOnCameraProxyCaptureComplete("",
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
		default: {
			// Here the payload must be a G1.g_2. succeeded picks "reader" (true) or "writer"
			// (false) for the message.
			G1.g_2 connectionPool = (G1.g_2) this.payload;
			String n = this.succeeded ? "reader" : "writer";
			StringBuilder t = new StringBuilder();
			t.append("Timed out attempting to acquire a " + n + " connection.");
			t.append("\n\nWriter pool:\n");
			connectionPool.b.d(t);
			t.append("Reader pool:");
			t.append('\n');
			connectionPool.a.d(t);
			String s = t.toString();
			try {
				i3.a_2.D(5, s);
				throw null;
			} catch (SQLException e) {
				e.printStackTrace();
				return Unit.INSTANCE;
			}
		}
	}

		return Unit.INSTANCE;
	}
}
