package app.coroutines2

import kr.co.sysavan.cocos2dx.common.CameraHelper

/**
 * Check rotation value after a delay
 * See [CameraHelper.checkRotation] for detail
 */
suspend fun RotationCheckCoroutine(cameraHelper: CameraHelper) {
    // Delay is cancellable, so checkRotation is skipped if cancelled during these 300 ms.
    kotlinx.coroutines.delay(300)
    cameraHelper.checkRotation()
}
