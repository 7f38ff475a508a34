/*
 * Runs an android.hardware.Camera preview inside a host ViewGroup, cycles between front and back
 * cameras, keeps the preview orientation matched to the display rotation, and turns a captured
 * JPEG into a cropped bitmap saved under the app's files directory. init fills cameraIds and
 * rectFCamera, which startCamera reads when it opens cameraIds[currentCameraIdsIndex], sets the
 * display orientation and starts a 500 ms rotation poll. currentState gates the work: startCamera,
 * switchCamera, checkRotation and capture act only in Previewing, and takePictureReal moves it on
 * to DoneTakingPicture and then SavingPicture. Capture decodes the JPEG bounds to choose a sample
 * size, decodes and redraws the chosen region through a rotation and mirroring matrix, then writes
 * capture.jpg. Every coroutine runs on mainScope, which release cancels.
 */
package kr.co.sysavan.cocos2dx.common

import app.market.AppContext
import app.market.Logger
import app.market.LoggerKt
import app.market.d
import app.market.e
import app.coroutines2.ShowPreviewCoroutine
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.hardware.Camera
import android.os.Build
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraHelper {
    companion object {
        /**
         * Uses PNG when the path ends with "png" and JPEG at quality 85 otherwise; the check is
         * case-sensitive, so "a.PNG" is written as JPEG. Returns true when no exception was thrown
         * while opening or writing; on an exception the partly written file is deleted and false
         * is returned.
         */
        fun saveBitmapFile(bmp: Bitmap, path: String): Boolean {
            logger.d { "saveBitmapFile :$path" }
            val file = File(path)
            return runCatching {
                file.outputStream().use { os ->
                    val compressFormat = if (path.endsWith("png")) {
                        Bitmap.CompressFormat.PNG
                    } else {
                        Bitmap.CompressFormat.JPEG
                    }
                    bmp.compress(compressFormat, 85, os)
                }
                logger.d { "saveBitmapFile finish" }
            }.onFailure {
                file.delete()
                logger.e(it) { "saveBitmapFile failed." }
            }.isSuccess
        }

        private val logger = LoggerKt.loggerFor { }

        /**
         * Same temp_camera directory as localFolder; mkdirs runs on every call and changes nothing
         * once the directory exists.
         */
        @JvmStatic
        fun getTempCameraFolder(): File = File(AppContext.get().filesDir, "temp_camera").also { it.mkdirs() }
    }

    /**
     * swapIf exchanges width and height so that sizes for a 90 or 270 degree picture line up with
     * the rotated image.
     */
    data class Size<T : Number>(val w: T, val h: T) {
        fun <R : Number> map(action: (T) -> R): Size<R> = Size(action(w), action(h))

        fun swapIf(rotated: Boolean): Size<T> = if (rotated) Size(h, w) else this
    }

    /**
     * Held weakly so the helper does not keep the host view alive; it stays empty until init, and
     * startCamera skips building a preview while it is empty.
     */
    var surfacePlaceHolder = WeakReference<ViewGroup>(null)
    var preview: CameraPreviewView? = null
    /**
     * Treated as fractions of the rotated picture: drawCropBmp and createSrcAndCropBmp multiply
     * its edges and size by the picture's pixel size.
     */
    lateinit var rectFCamera: RectF
    /**
     * Surface rotation constant recorded by setRotation, and -1 before that; checkRotation
     * compares it with the current display rotation.
     */
    var cameraRotation = -1
    var camera: Camera? = null
    /**
     * Order in which cameras are opened; currentCameraIdsIndex points into it and wraps around in
     * switchCamera.
     */
    var cameraIds = listOf<Int>()
    var currentCameraIdsIndex: Int = 0
    val localFolder by lazy {
        File(AppContext.get().filesDir, "temp_camera").also { it.mkdirs() }
    }
    var currentCameraInfo: Camera.CameraInfo? = null
    /**
     * Degrees passed to setDisplayOrientation, reused as the rotation applied to the captured
     * picture.
     */
    var displayOrientation = 0
    var currentState = State.Previewing
    /**
     * Uses the main dispatcher; after release cancels it, later launches here do not run.
     */
    val mainScope = MainScope()

    enum class State {
        Previewing, TakingPicture, DoneTakingPicture, SavingPicture
    }

    /**
     * Ignored unless previewing; the state becomes TakingPicture before the launch, so a second
     * call made in the meantime returns at once.
     */
    fun capture(onCaptureComplete: OnCaptureComplete) {
        if (currentState != State.Previewing) return
        CameraProxy.notifyCameraProxyState(4)
        currentState = State.TakingPicture
        mainScope.launch {
            takePicture(this@CameraHelper, onCaptureComplete)
        }
    }

    /**
     * Tries inSampleSize 1, 2, 3 and so on lazily: an OutOfMemoryError yields null, mapNotNull
     * skips it and first() takes the first attempt that finished, so if sizes 1 and 2 run out of
     * memory the image is decoded with 3. Other exceptions, such as a missing file or asset, end
     * in the outer catch and return null.
     */
    fun loadImage(isAsset: Boolean, imgPath: String): Bitmap? {
        return try {
            generateSequence(1) {
                it + 1
            }.mapNotNull { inSimpleSize ->
                try {
                    val imgStream = if (isAsset) {
                        AppContext.get().assets.open(imgPath)
                    } else {
                        File(imgPath).inputStream()
                    }
                    imgStream.use { inputStream ->
                        val options = BitmapFactory.Options().apply {
                            inSampleSize = inSimpleSize
                        }
                        // OOM일 때만 inSampleSize를 늘려 다시 시도하고, 디코딩 결과가 null이면 그대로 반환한다.
                        Result.success(BitmapFactory.decodeStream(inputStream, null, options))
                    }
                } catch (e: OutOfMemoryError) {
                    null
                }
            }.first().getOrNull()
        } catch (e: Exception) {
            logger.e(e) { "" }
            null
        }
    }

    /**
     * Stores a weak reference to the host view and a copy of the rect, builds the camera order and
     * resets the state to Previewing.
     */
    fun init(viewGroup: ViewGroup, rectF: RectF, isFrontPrioritized: Boolean) {
        // Euclid's algorithm, used only by lcm to size the repeated front and back lists.
        fun gcd(a: Int, b: Int): Int {
            return if (b == 0) {
                a
            } else {
                gcd(b, a % b)
            }
        }

        fun lcm(a: Int, b: Int): Int {
            return a * b / gcd(a, b)
        }

        surfacePlaceHolder = WeakReference(viewGroup)
        rectFCamera = RectF(rectF)

        val camCount = Camera.getNumberOfCameras()
        val camerasBack = mutableListOf<Int>()
        val camerasFront = mutableListOf<Int>()
        for (i in 0 until camCount) {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                camerasFront.add(i)
            else
                camerasBack.add(i)
        }
        // When one facing has no cameras, the ids of the other are used as they are, front ids
        // first.
        if (camerasFront.isEmpty() || camerasBack.isEmpty()) {
            cameraIds = listOf(camerasFront, camerasBack).flatten()
        } else {
            // Repeating both lists to a common length makes each switch change facing. Example:
            // front [1], back [0, 2]; lcm is 2, repeatFront is [1, 1], repeatBack is [0, 2], and
            // with front prioritized cameraIds becomes [1, 0, 1, 2].
            val commonSize = lcm(camerasFront.size, camerasBack.size)
            val repeatFront =
                List(commonSize / camerasFront.size) { camerasFront }.flatten()
            val repeatBack =
                List(commonSize / camerasBack.size) { camerasBack }.flatten()
            cameraIds =
                (if (isFrontPrioritized) repeatFront.zip(repeatBack) { a, b -> listOf(a, b) }
                else repeatBack.zip(repeatFront) { a, b -> listOf(a, b) }).flatten()
        }
        currentState = State.Previewing
    }

    /** Shows the still picture in the preview and stops the camera (ShowPreviewCoroutine). */
    fun showPreview(bitmap: Bitmap?) {
        ShowPreviewCoroutine(this, bitmap, null).invoke(mainScope, null)
    }

    fun relayOnResume() {
        logger.d { "onResume()" }
        startCamera()
    }

    fun relayOnPause() {
        stopCamera()
    }

    fun release() {
        preview?.setImagePreview(null)
        mainScope.cancel()
    }

    /**
     * From Android R the rotation comes from the host view's display and is 0 when the view is
     * gone or not attached; older versions read the WindowManager default display.
     */
    private fun getDisplayRotation(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            surfacePlaceHolder.get()?.display?.rotation ?: 0
        } else {
            checkNotNull(ContextCompat.getSystemService(AppContext.get(), WindowManager::class.java))
                .defaultDisplay.rotation
        }
    }

    /**
     * Back camera: (orientation - degrees + 360) % 360, e.g. orientation 90 at ROTATION_90 gives
     * 0. Front camera: the sum is negated to account for the mirrored preview, e.g. orientation
     * 270 at ROTATION_0 gives 270 and then (360 - 270) % 360 = 90. Nothing is recorded when
     * currentCameraInfo is null.
     */
    private fun setRotation() {
        if (camera == null) return

        val displayRotation = getDisplayRotation()
        val degrees = when (displayRotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> throw IllegalStateException()
        }
        currentCameraInfo?.let { cameraInfo ->
            val result = if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                val result = (cameraInfo.orientation + degrees) % 360
                ((360 - result) % 360)
            } else {
                ((cameraInfo.orientation - degrees) + 360) % 360
            }
            camera?.setDisplayOrientation(result)
            cameraRotation = displayRotation
            displayOrientation = result
        }
    }

    /**
     * Rebuilds the preview view on each start by clearing the host view. When opening fails, for
     * example because the camera is busy, cameraIds is empty or permission is missing, the state
     * sent depends on the CAMERA permission check.
     */
    fun startCamera() {
        if (currentState != State.Previewing) return
        preview?.setImagePreview(null)
        surfacePlaceHolder.get()?.let { viewGroup ->
            viewGroup.removeAllViews()
            preview = CameraPreviewView(viewGroup.context, rectFCamera).also { cameraPreview ->
                viewGroup.addView(cameraPreview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            CameraProxy.notifyCameraProxyState(2)
        }
        try {
            // Opened before setRotation, because setRotation returns early while camera is null.
            camera = Camera.open(cameraIds[currentCameraIdsIndex])
            currentCameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(cameraIds[currentCameraIdsIndex], currentCameraInfo)
            setRotation()
            preview?.setCamera(camera!!, displayOrientation)
            CameraProxy.notifyCameraProxyState(3)
            // Starts the rotation poll for this camera; checkRotation keeps it going.
            mainScope.launch {
                delay(500)
                checkRotation()
            }
        } catch (e: Exception) {
            val permission = ContextCompat.checkSelfPermission(AppContext.get(), Manifest.permission.CAMERA)
            val state = when (permission) {
                PackageManager.PERMISSION_DENIED -> 8
                PackageManager.PERMISSION_GRANTED -> 7
                else -> throw IllegalStateException()
            }
            CameraProxy.notifyCameraProxyState(state)
        }
    }

    /**
     * Detaches the preview before stopping and releasing; camera is set to null afterwards, which
     * ends the checkRotation poll. With no camera open only the notification is sent.
     */
    fun stopCamera() {
        CameraProxy.notifyCameraProxyState(1)
        camera?.let { theCamera ->
            preview?.setCamera(null, 0)
            theCamera.stopPreview()
            theCamera.release()
        }
        camera = null
    }

    fun switchCamera() {
        if (cameraIds.size > 1 && currentState == State.Previewing) {
            stopCamera()
            // Wraps around: with 3 ids, index 2 moves to 0.
            currentCameraIdsIndex = ++currentCameraIdsIndex % cameraIds.size
            startCamera()
        }
    }

    /**
     * Checks again every 500 ms while previewing with an open camera. On a rotation change it
     * restarts the camera, and startCamera launches the next poll, so this branch does not
     * relaunch itself.
     */
    fun checkRotation() {
        if (currentState != State.Previewing || camera == null) return

        if (getDisplayRotation() != cameraRotation) {
            stopCamera()
            startCamera()
        } else {
            mainScope.launch {
                delay(500)
                checkRotation()
            }
        }
    }

    /**
     * Runs on Main and suspends until the JPEG callback delivers its bytes; returns null when no
     * camera is open, no data arrives, cropping fails or saving fails.
     */
    private suspend fun takePictureReal(): String? {
        return withContext(Dispatchers.Main) {
            val theCamera = camera ?: return@withContext null
            val bytes = suspendCoroutine<ByteArray?> { continuation ->
                theCamera.takePicture(null, null) { data, _ ->
                    continuation.resume(data)
                }
            } ?: return@withContext null
            currentState = State.DoneTakingPicture
            // A 90 or 270 degree orientation means the sensor's width and height are swapped
            // relative to the screen.
            val isRotate = listOf(90, 270).contains(displayOrientation)
            val samplingSize =
                calcSamplingSize(bytes, isRotate, Size(rectFCamera.width(), rectFCamera.height()))
            val (src, crop) = createSrcAndCropBmp(bytes, samplingSize, rectFCamera, displayOrientation)
            // Only the crop is kept, so the full decode is recycled right away.
            src?.recycle()
            if (crop == null) return@withContext null
            currentState = State.SavingPicture
            // A fixed name, so each capture overwrites the previous file.
            val filePath = File(localFolder, "capture.jpg").absolutePath
            if (saveBitmapFile(crop, filePath)) filePath else null
        }
    }

    /**
     * Example: src 4000x3000 at 90 degrees gives rectSizeSource 3000x4000, so a left edge of 0.1
     * maps to x = 300 in the rotated picture. The pre operations run in the reverse of their
     * listed order, so the front-camera mirror about x = src.width / 2 comes first, then
     * centering, rotation and the move to the rotated center, and setRectToRect is applied last.
     */
    private fun drawCropBmp(src: Bitmap, crop: Bitmap, rectFCamera: RectF, testDegrees: Int): Unit =
        run {
            val isRotate = listOf(90, 270).contains(testDegrees)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            val rectSizeSource = Size(src.width, src.height).swapIf(isRotate)
            val fromRect = RectF(
                rectSizeSource.w * 1f * rectFCamera.left,
                rectSizeSource.h * 1f * rectFCamera.top,
                rectSizeSource.w * 1f * rectFCamera.right,
                rectSizeSource.h * 1f * rectFCamera.bottom
            )
            val toRect = RectF(0f, 0f, crop.width * 1f, crop.height * 1f)

            // 소스안의 임의의 사각형 영역을 지정하여 이것을 목적 bitmap의 사각형에 편입한다.
            val matrix = Matrix().apply {
                setRectToRect(fromRect, toRect, Matrix.ScaleToFit.FILL)

                // 카메라 화상의 중심의 회전을 조정한다.
                // preTranslate: 적용의 역순으로 공지의 Matrix에 앞에 곱해지기 때문에 순서가 거꾸로.
                // 우선, 이미지의 중심을 좌표(0,0)으로 이동, 그러고 나서 디스플레이의 회전을 기록하고 중심을 원위치로
                preTranslate(
                    rectSizeSource.w * 1f / 2f,
                    rectSizeSource.h * 1f / 2f
                )
                preRotate(testDegrees * 1f)
                preTranslate(
                    -src.width * 1f / 2f,
                    -src.height * 1f / 2f
                )
                currentCameraInfo?.let { cameraInfo ->
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // 인자는, 좌우 반전: -1f, 상하 반전: -1f,
                        // 가로 또는 세로 축을 중심으로 반전한다.
                        // 회전과 동일하게 0, 0을 기준으로 미러링 되고 있기 때문에, 줌의 기준(0, 0)이 바뀔 때의 대응법
                        preScale(-1f, 1f, src.width / 2f, 0f)
                    }
                }
            }

            Canvas(crop).drawBitmap(src, matrix, paint)
        }

    /**
     * Retries from samplingSize up to 128 when memory runs out. The crop size is the rotated
     * source size times the rect's fractional size: src 2000x1500 at 90 degrees gives 1500x2000,
     * and a rect of 0.5 by 0.25 gives a 750x500 crop. The caller gets src back to recycle, or
     * (null, null) if every size ran out of memory.
     */
    fun createSrcAndCropBmp(
        bytes: ByteArray,
        samplingSize: Int,
        rectFCamera: RectF,
        testDegrees: Int,
    ): Pair<Bitmap?, Bitmap?> {
        val isRotate = listOf(90, 270).contains(testDegrees)
        val targetSize = Size(rectFCamera.width(), rectFCamera.height())

        // 메모리 부족 등으로 Bitmap의 생성을 실패 한 경우는 Sampling을 증가시켜서 리와인드 한다.
        // 화면 크기은 다 나타날 수 없을 것이다., 어쩔 수 없다고 판단한다.
        (samplingSize..128).forEach { inSimpleSize ->
            var src: Bitmap? = null
            try {
                val options = BitmapFactory.Options().apply {
                    inSampleSize = inSimpleSize
                    inPurgeable = false
                }
                // Requests a collection before each large decode so that earlier failed attempts
                // can be reclaimed.
                System.gc()

                // 큰 bitmap의 생성
                src = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)!!
                val rectSizeSource = Size(src.width, src.height).swapIf(isRotate)
                val rectFCameraPixel =
                    Size(
                        rectSizeSource.w * targetSize.w,
                        rectSizeSource.h * targetSize.h
                    ).map {
                        it.toInt()
                    }

                // 잘라낸 비트 맵의 생성
                val crop = Bitmap.createBitmap(
                    rectFCameraPixel.w,
                    rectFCameraPixel.h,
                    Bitmap.Config.RGB_565
                )
                logger.d { "crop = ${crop.width} ${crop.height}" }

                // image를 잘라낸다.
                drawCropBmp(src, crop, rectFCamera, testDegrees)
                return Pair(src, crop)
            } catch (oom: OutOfMemoryError) {
                src?.recycle()
            }
        }
        return Pair(null, null)
    }

    /**
     * Reads only the bounds, takes the smaller of the crop's pixel width and height, and rounds it
     * up to whole units of 1024. Example: 4000x3000 with fractions 0.5 and 0.8 gives min(2000,
     * 2400) = 2000, so (2000 + 1023) / 1024 = 2. Bounds that cannot be read, or any exception,
     * give 1.
     */
    fun calcSamplingSize(
        bytes: ByteArray,
        isRotate: Boolean,
        rectFCamera: Size<Float>
    ): Int {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        return runCatching {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            check(options.outWidth > 0)
            val rectFCameraRatio = Size(rectFCamera.w, rectFCamera.h).swapIf(isRotate)
            return@runCatching maxOf(
                1,
                (minOf(
                    options.outWidth * rectFCameraRatio.w,
                    options.outHeight * rectFCameraRatio.h
                ).toInt() + 1023).let { it / 1024 })
        }.getOrDefault(1)
    }

    /**
     * Passed from capture into the takePicture call that capture launches.
     */
    interface OnCaptureComplete {
        fun onCaptureComplete(success: Boolean, filePath: String)
    }
}
