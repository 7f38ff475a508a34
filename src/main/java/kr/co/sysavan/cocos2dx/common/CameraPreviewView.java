/*
 * Lays out a camera preview `SurfaceView` and an overlay `ImageView` so that both cover a fixed
 * target rectangle, scaling to fill it and cropping any overflow. `setCamera(camera, orientation)`
 * reads the camera's supported sizes and requests layout. `onMeasure` then picks a preview/picture
 * size pair with closely matching aspect ratios, and `onLayout` scales both children around the
 * rectangle's center and records which fraction of them is visible. The `SurfaceHolder` callbacks
 * attach the camera to the surface, apply the chosen sizes and start or stop the preview. The
 * camera must be set before the surface is created for `surfaceCreated` to attach it as the
 * preview display.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.market.Logger;
import app.market.LoggerKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class CameraPreviewView extends ViewGroup implements SurfaceHolder.Callback {

	private static final Logger logger = LoggerKt.loggerFor(CameraPreviewView::getLogger);

	/**
	 * Target area in this view's coordinates that the preview must fully cover; fixed at
	 * construction and used for both scaling and centering in `onLayout`.
	 */
	private final RectF cameraRectF;
	private SurfaceView surfaceView;
	private ImageView imageView;

	private SurfaceHolder holder;
	/**
	 * Null until `setCamera` receives a non-null camera; `onMeasure` skips size selection while
	 * either list is null.
	 */
	private List<? extends Camera.Size> supportedPreviewSizes;
	private List<? extends Camera.Size> supportedPicSizes;

	private Camera camera;
	private Camera.Size previewSize;
	private Camera.Size picSize;
	/**
	 * Fractions of the scaled children that fall inside `cameraRectF`, rebuilt on every layout;
	 * null before the first layout.
	 */
	private RectF captureRateRt;
	private Bitmap imageViewBmp;
	/**
	 * Degrees; 90 and 270 make `onLayout` swap the preview's width and height, because the sensor
	 * sizes are reported unrotated.
	 */
	private int displayOrientation;

	public final Camera getCamera() {
		return this.camera;
	}

	public final RectF getCameraRectF() {
		return this.cameraRectF;
	}

	public final RectF getCaptureRateRt() {
		return this.captureRateRt;
	}

	public final int getDisplayOrientation() {
		return this.displayOrientation;
	}

	public final SurfaceHolder getHolder() {
		return this.holder;
	}

	public final ImageView getImageView() {
		return this.imageView;
	}

	public final Bitmap getImageViewBmp() {
		return this.imageViewBmp;
	}

	public final Camera.Size getPicSize() {
		return this.picSize;
	}

	public final Camera.Size getPreviewSize() {
		return this.previewSize;
	}

	public final List<Camera.Size> getSupportedPicSizes() {
		return (List<Camera.Size>) this.supportedPicSizes;
	}

	public final List<Camera.Size> getSupportedPreviewSizes() {
		return (List<Camera.Size>) this.supportedPreviewSizes;
	}

	public final SurfaceView getSurfaceView() {
		return this.surfaceView;
	}

	public final void setCamera(Camera camera) {
		this.camera = camera;
	}

	public final void setCaptureRateRt(RectF rectF) {
		this.captureRateRt = rectF;
	}

	public final void setDisplayOrientation(int displayOrientation) {
		this.displayOrientation = displayOrientation;
	}

	public final void setHolder(SurfaceHolder surfaceHolder) {
		Intrinsics.checkNotNullParameter(surfaceHolder, "<set-?>");
		this.holder = surfaceHolder;
	}

	public final void setImageView(ImageView imageView) {
		Intrinsics.checkNotNullParameter(imageView, "<set-?>");
		this.imageView = imageView;
	}

	public final void setImageViewBmp(Bitmap bitmap) {
		this.imageViewBmp = bitmap;
	}

	public final void setPicSize(Camera.Size size) {
		this.picSize = size;
	}

	public final void setPreviewSize(Camera.Size size) {
		this.previewSize = size;
	}

	public final void setSupportedPicSizes(List<? extends Camera.Size> list) {
		this.supportedPicSizes = list;
	}

	public final void setSupportedPreviewSizes(List<? extends Camera.Size> list) {
		this.supportedPreviewSizes = list;
	}

	public final void setSurfaceView(SurfaceView surfaceView) {
		Intrinsics.checkNotNullParameter(surfaceView, "<set-?>");
		this.surfaceView = surfaceView;
	}

	private static final Unit getLogger(Logger logger) {
		Intrinsics.checkNotNullParameter(logger, "$this$getLogger");
		return Unit.INSTANCE;
	}

	public CameraPreviewView(Context context, RectF rectF) {
		super(context);
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(rectF, "cameraRectF");
		this.cameraRectF = rectF;
		// Child order matters: `onLayout` takes index 0 as the surface and index 1 as the overlay,
		// and lays both out to the same bounds so the overlay sits exactly over the preview.
		SurfaceView surfaceView = new SurfaceView(context);
		this.surfaceView = surfaceView;
		addView(surfaceView);
		ImageView imageView = new ImageView(context);
		imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.imageView = imageView;
		addView(imageView);
		SurfaceHolder holder = this.surfaceView.getHolder();
		Intrinsics.checkNotNullExpressionValue(holder, "getHolder(...)");
		this.holder = holder;
		// Registering this view as the callback lets the surface lifecycle drive
		// `setPreviewDisplay`, `startPreview` and `stopPreview`.
		holder.addCallback(this);
		// Older Android versions need push buffers for camera preview surfaces.
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	@SuppressLint({"DrawAllocation"})
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() > 0) {
			View firstChild = getChildAt(0);
			View secondChild = getChildAt(1);
			int width = right - left;
			int height = bottom - top;
			// Without a chosen preview size, the view's own bounds stand in for the content size.
			Camera.Size size = this.previewSize;
			if (size != null) {
				int previewWidth = size.width;
				int previewHeight = size.height;
				if (this.displayOrientation == 90 || this.displayOrientation == 270) {
					height = previewWidth;
					width = previewHeight;
				} else {
					width = previewWidth;
					height = previewHeight;
				}
			}
			float scaleX = this.cameraRectF.width() / width;
			float scaleY = this.cameraRectF.height() / height;
			// Taking the larger scale makes the content cover `cameraRectF` on both axes, so one
			// axis overflows and is cropped. Example: rect 1080x1080 at the origin, preview
			// 1280x720 at 90 degrees gives 720x1280, scales 1.5 and 0.84375, scale 1.5, scaled
			// size 1080x1920.
			float scale = Math.max(scaleX, scaleY);
			float widthF = width;
			float heightF = height;
			int scaledWidth = (int) (widthF * scale);
			int scaledHeight = (int) (heightF * scale);
			logger.debug("onLayout ori=" + width + " " + height + " -> " + scaledWidth + " " + scaledHeight);
			// Centers the scaled content on the rectangle; in the example, `childLeft` = 540-540 =
			// 0 and `childTop` = 540-960 = -420.
			int childLeft = (int) (this.cameraRectF.centerX() - (scaledWidth / 2));
			int childTop = (int) (this.cameraRectF.centerY() - (scaledHeight / 2));
			int childRight = childLeft + scaledWidth;
			int childBottom = childTop + scaledHeight;
			firstChild.layout(childLeft, childTop, childRight, childBottom);
			secondChild.layout(childLeft, childTop, childRight, childBottom);
			RectF rectF = this.cameraRectF;
			float childLeftF = childLeft;
			float offsetX = rectF.left - childLeftF;
			float scaledWidthF = scaledWidth;
			float rateLeft = offsetX / scaledWidthF;
			float childTopF = childTop;
			float offsetY = rectF.top - childTopF;
			float scaledHeightF = scaledHeight;
			// Each edge of `cameraRectF` is expressed as a fraction of the scaled child, for
			// cropping captured frames. In the example: left 0/1080 = 0, top 420/1920 = 0.21875,
			// right 0+1080/1080 = 1, bottom 1080/1920+0.21875 = 0.78125.
			this.captureRateRt = new RectF(rateLeft, offsetY / scaledHeightF, rateLeft + (rectF.width() / scaledWidthF), (this.cameraRectF.height() / scaledHeightF) + (this.cameraRectF.top - childTopF) / scaledHeightF);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// `resolveSize` honours an exact or at-most spec from the parent and otherwise uses the
		// suggested minimum.
		int measuredWidth = View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int measuredHeight = View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		List<? extends Camera.Size> previewSizes = this.supportedPreviewSizes;
		if (previewSizes != null) {
			List<? extends Camera.Size> picSizes = this.supportedPicSizes;
			if (picSizes != null) {
				// The chosen sizes are kept in fields, where `onLayout` uses them for scaling and
				// `surfaceChanged` passes them to the camera.
				Camera.Size[] optimalPreviewSizeAndPicSize = getOptimalPreviewSizeAndPicSize(previewSizes, picSizes, measuredWidth, measuredHeight);
				this.previewSize = optimalPreviewSizeAndPicSize[0];
				this.picSize = optimalPreviewSizeAndPicSize[1];
				Logger measureLogger = logger;
				StringBuilder previewMessage = new StringBuilder();
				previewMessage.append("preview = ");
				previewMessage.append(widthMeasureSpec);
				previewMessage.append(" ");
				previewMessage.append(heightMeasureSpec);
				previewMessage.append(" ");
				Camera.Size previewForWidth = this.previewSize;
				Intrinsics.checkNotNull(previewForWidth);
				previewMessage.append(previewForWidth.width);
				previewMessage.append(" ");
				Camera.Size previewForHeight = this.previewSize;
				Intrinsics.checkNotNull(previewForHeight);
				previewMessage.append(previewForHeight.height);
				measureLogger.debug(previewMessage.toString());
				StringBuilder picMessage = new StringBuilder();
				picMessage.append("pic = ");
				Camera.Size picForWidth = this.picSize;
				Intrinsics.checkNotNull(picForWidth);
				picMessage.append(picForWidth.width);
				picMessage.append(" ");
				Camera.Size picForHeight = this.picSize;
				Intrinsics.checkNotNull(picForHeight);
				picMessage.append(picForHeight.height);
				measureLogger.debug(picMessage.toString());
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		logger.debug("surfaceChanged " + width + " " + height);
		// Runs only when a camera has been set; the chosen sizes are applied only if `onMeasure`
		// has already produced them.
		if (this.camera != null) {
			Camera.Parameters parameters = this.camera.getParameters();
			if (parameters != null) {
				Camera.Size previewSize = this.previewSize;
				if (previewSize != null) {
					parameters.setPreviewSize(previewSize.width, previewSize.height);
				}
				Camera.Size picSize = this.picSize;
				if (picSize != null) {
					parameters.setPictureSize(picSize.width, picSize.height);
				}
				List<String> supportedFocusModes = parameters.getSupportedFocusModes();
				Intrinsics.checkNotNullExpressionValue(supportedFocusModes, "getSupportedFocusModes(...)");
				// Continuous autofocus is requested only when the device lists it, since an
				// unsupported mode can make `setParameters` fail.
				if (kotlin.collections.CollectionsKt.toSet((Iterable) supportedFocusModes).contains("continuous-picture")) {
					logger.debug("setFocusMode = continuous-picture", null);
					parameters.setFocusMode("continuous-picture");
				}
				parameters.setJpegQuality(80);
				try {
					Camera camera = this.camera;
					if (camera != null) {
						// A rejected parameter set is dropped silently, so the preview still
						// starts with the camera's previous settings.
						camera.setParameters(parameters);
					}
				} catch (Exception ignored) {
				}
				// Re-layout so the children are sized from the preview size that is now in effect.
				requestLayout();
				try {
					Camera cameraForPreview = this.camera;
					if (cameraForPreview != null) {
						cameraForPreview.startPreview();
					}
				} catch (Exception e) {
					logger.error("Exception caused by startPreview()", e);
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		logger.debug("surfaceCreated");
		Camera camera = this.camera;
		if (camera != null) {
			try {
				// Attaches the surface only if a camera is already set; a camera set later is not
				// attached here.
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				logger.error("IOException caused by setPreviewDisplay()", e);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		logger.debug("surfaceDestroyed");
		Camera camera = this.camera;
		if (camera != null) {
			// Only stops the preview; the camera itself stays open and owned by the caller.
			camera.stopPreview();
		}
	}

	public final void setCamera(Camera camera, int displayOrientation) {
		// A null camera clears the field but keeps the previous size lists and orientation, and
		// triggers no layout.
		this.camera = camera;
		if (camera != null) {
			this.supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
			this.supportedPicSizes = camera.getParameters().getSupportedPictureSizes();
			this.displayOrientation = displayOrientation;
			requestLayout();
		}
	}

	public final void setImagePreview(Bitmap bitmap) {
		// The old bitmap is detached first so the `ImageView` never draws it after it is recycled.
		this.imageView.setImageBitmap(null);
		// The previous bitmap is recycled only if it is a different object that is not already
		// recycled, so passing the current bitmap again keeps it usable. Passing null just clears
		// the overlay.
		if (this.imageViewBmp != null && (!this.imageViewBmp.equals(bitmap)) && !this.imageViewBmp.isRecycled()) {
			this.imageViewBmp.recycle();
		}
		this.imageViewBmp = null;
		System.gc();
		this.imageViewBmp = bitmap;
		this.imageView.setImageBitmap(bitmap);
	}

	// Orders sizes by area, then by width.
	private static int compareSizes(Camera.Size size, Camera.Size other) {
		// Equal dimensions compare as 0; equal areas fall back to width, so 4x3 sorts after 3x4
		// (both area 12).
		int width = size.width;
		int otherWidth = other.width;
		if (width == otherWidth && size.height == other.height) {
			return 0;
		}
		int area = size.height * width;
		int otherArea = other.height * otherWidth;
		if (area < otherArea) {
			return -1;
		}
		if (area > otherArea) {
			return 1;
		}
		if (width < otherWidth) {
			return -1;
		}
		return 1;
	}

	// Picks the preview/picture pair whose aspect ratios are closest.
	private final Camera.Size[] getOptimalPreviewSizeAndPicSize(List<? extends Camera.Size> previewSizes, List<? extends Camera.Size> picSizes, int width, int height) {
		// Both lists are copied before sorting, so the caller's lists stay unchanged. If either
		// list is empty, the returned array holds nulls.
		Camera.Size[] sizes = new Camera.Size[2];
		ArrayList sortedPreviewSizes = new ArrayList(previewSizes);
		ArrayList sortedPicSizes = new ArrayList(picSizes);
		Comparator<Camera.Size> sizeComparator = CameraPreviewView::compareSizes;
		Collections.sort(sortedPreviewSizes, sizeComparator);
		Collections.sort(sortedPicSizes, sizeComparator);
		Iterator picIterator = sortedPicSizes.iterator();
		Intrinsics.checkNotNullExpressionValue(picIterator, "iterator(...)");
		// A large starting value lets the first pair be accepted for any finite ratio difference.
		float bestDiff = 999999.0f;
		while (picIterator.hasNext()) {
			Camera.Size pic = (Camera.Size) picIterator.next();
			float picRatio = (float) pic.width / pic.height;
			Iterator previewIterator = sortedPreviewSizes.iterator();
			Intrinsics.checkNotNullExpressionValue(previewIterator, "iterator(...)");
			while (previewIterator.hasNext()) {
				Camera.Size preview = (Camera.Size) previewIterator.next();
				float diff = Math.abs(picRatio - ((float) preview.width / preview.height));
				// A strictly smaller difference always wins. An equal difference replaces the
				// current pair only while the picture's longer side is at most 2048. Because both
				// lists ascend, ties drift toward larger sizes up to that limit. For example, with
				// an exact 4:3 match for both 2048x1536 and 4000x3000, the 2048x1536 pair is kept.
				if (diff <= bestDiff && (diff != bestDiff || Math.max(pic.width, pic.height) <= 2048)) {
					sizes[0] = preview;
					sizes[1] = pic;
					bestDiff = diff;
				}
			}
		}
		return sizes;
	}

}
