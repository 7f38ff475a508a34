package kr.co.sysavan.cocos2dx.common

import kotlin.coroutines.cancellation.CancellationException

suspend fun takePicture(
    myPreview: CameraHelper,
    completion: CameraHelper.OnCaptureComplete
) {
    // Any failure becomes an empty path, which completion reports as false. The state is marked
    // done either way, unless the calling coroutine is cancelled.
    val path = try {
        app.coroutines2.PictureCaptureCoroutine(myPreview) as String
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
        ""
    }
    myPreview.currentState = CameraHelper.State.DoneTakingPicture
    completion.onCaptureComplete(path.isNotBlank(), path)
}
