package app.coroutines2;

import kotlin.jvm.functions.Function0;

import kr.co.sysavan.cocos2dx.common.CameraProxy;
import kr.co.sysavan.cocos2dx.common.KidsLockProxy;

// The first constructor argument is passed to the proxy call, the second selects it.
public final class ProxyCall implements Function0
{

	public final int kind;
	public final int arg;

public ProxyCall(int b, int v) {
	kind = v;
	arg = b;}

	@Override
	public final Object invoke() {

		int v = arg;
		// Any kind other than 0 or 1 reports a failure. For example, new ProxyCall(7, 2) calls
		// kidsLockFailed(7).
		switch (kind) {
			case 0:
			{
				return CameraProxy.notifyCameraProxyStateAction(v);
			}
			case 1:
			{
				return KidsLockProxy.kidsLockPassed(v);
			}
			default:
			{
				return KidsLockProxy.kidsLockFailed(v);
			}
		}
	}
}
