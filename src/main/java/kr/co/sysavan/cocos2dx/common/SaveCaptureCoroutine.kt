/*
 * Runs on the IO dispatcher. It crops camera bytes to the preview's capture rectangle, shows the
 * source bitmap, and saves the crop as a timestamped JPEG in localFolder. It returns that path, or
 * an empty string when data is null or nothing is saved.
 */
package kr.co.sysavan.cocos2dx.common

import android.graphics.RectF
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun SaveCaptureCoroutine(preview: CameraHelper, data: ByteArray?): String = withContext(Dispatchers.IO) {
    var result = ""
    // A 90 or 270 orientation makes sampling treat width and height as swapped.
    val isRotated = preview.displayOrientation in setOf(90, 270)
    val captureRect = RectF(preview.preview?.captureRateRt)
    if (data == null) {
        System.gc()
        return@withContext result
    }
    val (w, h) = captureRect.run { width() to height() }
    val (src, dst) = preview.calcSamplingSize(
        data,
        isRotated,
        CameraHelper.Size(w, h)
    ).let { size ->
        preview.createSrcAndCropBmp(
            data,
            size,
            captureRect,
            preview.displayOrientation
        )
    }
    // The preview is shown on the main dispatcher because it touches views.
    withContext(Dispatchers.Main) {
        preview.showPreview(src)
    }
    if (src != null) {
        val localpath = File(preview.localFolder, "aniphoto_${System.currentTimeMillis()}.jpg").absolutePath
        if (CameraHelper.saveBitmapFile(dst!!, localpath)) {
            dst.recycle()
            result = localpath
        }
    }
    System.gc()
    result
}
