package kr.co.sysavan.cocos2dx.common

suspend fun takePicture(
    myPreview: CameraHelper,
    completion: CameraHelper.OnCaptureComplete
) {
    // Any failure becomes an empty path, which completion reports as false. The state is marked
    // done either way.
    val path = try {
        app.coroutines2.PictureCaptureCoroutine(myPreview) as String
    } catch (ex: Throwable) {
        ""
    }
    myPreview.currentState = CameraHelper.State.DoneTakingPicture
    completion.onCaptureComplete(path.isNotBlank(), path)
}
