package app.coroutines2

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.cocos2dx.common.CameraHelper
import kr.co.sysavan.cocos2dx.common.SaveCaptureCoroutine

/**
 * take a picture and pass the JPEG data to [SaveCaptureCoroutine] on the IO dispatcher
 */
suspend fun PictureCaptureCoroutine(cameraHelper: CameraHelper): Any? {

    // Without an open camera no picture comes, and the capture ends with an empty path.
    cameraHelper.camera ?: return ""
    // Suspends until the picture callback delivers the image data
    val data = suspendCoroutine<ByteArray> { c ->
        cameraHelper.camera?.takePicture(ShutterSoundCallback.INSTANCE, null, PictureCallback(c))
    }

    // Saving runs on the IO dispatcher, off the caller's thread; its return value becomes this
    // function's result.
    return withContext(Dispatchers.IO) {
        SaveCaptureCoroutine(cameraHelper, data)
    }
}
