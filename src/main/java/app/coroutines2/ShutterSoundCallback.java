package app.coroutines2;

import android.hardware.Camera;

import kr.co.sysavan.cocos2dx.common.CameraProxy;

/**
 *
 * Receives the Android {@link Camera.ShutterCallback} notification and reports
 * it to {@link CameraProxy} as state 5.
 *
 */
public final class ShutterSoundCallback implements Camera.ShutterCallback {
  /**
   * Holds no state, so this single shared instance can serve every shutter event.
   */
  public static final app.coroutines2.ShutterSoundCallback INSTANCE = new app.coroutines2.ShutterSoundCallback();

  @Override
  public final void onShutter() {
	CameraProxy.notifyCameraProxyState(5);
  }
}
