/*
 * A FrameLayout that inflates a portrait or landscape card, shows a generated QR bitmap or an
 * error group with a retry button, and scales the card to fit its parent. The init block reads
 * styled attributes for size, orientation and type, then rebuildLayout inflates the layout, binds
 * the child views and reapplies size, label, typefaces and content; it runs again on configuration
 * and orientation-mode changes. Callers push state through showCode and the setters, and
 * refreshContent turns qrContent and hasError into visibility and the bitmap. onMeasure scales
 * both content and error group against a density-based card width and may raise the measured
 * height.
 */
package kr.co.sysavan.pinkfongid

import kr.co.sysavan.torveno123numbers.R

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.auth.QrViews
import kotlin.math.ceil
import app.auth.AttrIds
import app.auth.OrientationMode
import app.auth.PidAuthManager
import app.auth.QrType

class PIDQRSubscriptionView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(
        context,
        attrs,
        defaultStyleAttr
) {
    private var qrWidth: Int = resources.getDimensionPixelSize(R.dimen.pid_qr_default_size)
    private var qrHeight: Int = resources.getDimensionPixelSize(R.dimen.pid_qr_default_size)
    /**
     * Becomes true once any size attribute or setQrSizeDp supplies a size; only then are qrWidth
     * and qrHeight pushed into the image and overlay layout params and used as the bitmap size.
     */
    private var hasCustomSize = false
    private var type: QrType = QrType.SUBSCRIPTION
    var fillWidthEnabled: Boolean = false
        set(value) {
            // An unchanged value skips the relayout.
            if (field == value) { return }
            field = value
            requestLayout()
        }

    // fillWidthEnabled일 때 스케일이 1을 초과할 수 있음(가로도 부모를 가득 채움)
    private fun scaleViewToFit(
        view: View,
        parentW: Int,
        parentH: Int,
        cardMaxWPx: Int
    ): Int {
        // Measuring at exactly the card width with unbounded height makes measuredHeight the
        // card's natural height before scaling.
        view.measure(
            MeasureSpec.makeMeasureSpec(cardMaxWPx, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        val contentH = view.measuredHeight          // 스케일 전 자연 높이(px)

        val scale =
            if (fillWidthEnabled) {
                // 좌우 padding을 반영한 실제 그릴 수 있는 폭
                val hPadding = view.paddingLeft + view.paddingRight
                val contentW = cardMaxWPx - hPadding        // 스케일 전 실제 그릴 폭

                val availableW =
                    (parentW - hPadding).toFloat()

                // Example: cardMaxWPx 1000, padding 40 gives contentW 960; parentW 1200 gives
                // availableW 1160, so scaleW is about 1.21; with contentH 800 and parentH 2000,
                // scaleH is 2.5, so the scale is about 1.21.
                val scaleW = availableW / contentW
                val scaleH =
                    if (contentH > 0) parentH.toFloat() / contentH
                    else scaleW

                minOf(scaleW, scaleH)
            } else {
                // 1배를 넘지 않도록 축소만 허용
                val scaleW = parentW.toFloat() / cardMaxWPx
                val scaleH =
                    if (contentH > 0) parentH.toFloat() / contentH
                    else scaleW

                // Example: parentW 800, cardMaxWPx 1000, parentH 2000, contentH 800 gives min(0.8,
                // 2.5) = 0.8; a parent larger than the card would give 1, never more.
                minOf(scaleW, scaleH).coerceAtMost(1f)
            }

        val lp = view.layoutParams as LayoutParams

        // When the parent is exactly the card's box, the view simply fills it. Otherwise it keeps its
        // natural size and is scaled visually about its centre, so the layout size and the drawn
        // size differ.
        if (scale == 1f && parentW == cardMaxWPx && parentH == contentH) {
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = LayoutParams.MATCH_PARENT
        } else {
            lp.width = cardMaxWPx
            lp.height = contentH
        }

        lp.gravity = Gravity.CENTER
        view.scaleX = scale
        view.scaleY = scale

        // The scaled height rounded up, e.g. 800 × 0.8 = 640, is what onMeasure uses as this
        // child's needed height.
        return ceil(contentH * scale).toInt()
    }

    private var qrContent: String? = null

    private var orientationMode: OrientationMode = OrientationMode.SENSOR
    var onRetryClick: (() -> Unit)? = null
    private var hasError = false
    private var typefaces: Map<Int, Typeface>? = null

    // ── Views ────────────────────────────────────────────────
    private lateinit var contentView: View
    private lateinit var qrImage: ImageView
    private lateinit var expiredOverlay: TextView
    private lateinit var errorGroup: View
    private lateinit var retryButton: View

    // ── Orientation ──────────────────────────────────────────
    init {
        val a = context.obtainStyledAttributes(attrs, AttrIds.qrSubscriptionView)
        try {
            val defaultSize = resources.getDimensionPixelSize(R.dimen.pid_qr_default_size)
            // Unset dimensions come back as -1, so any value of 0 or more counts as given.
            val sharedSize = a.getDimensionPixelSize(2, -1)
            val specificWidth = a.getDimensionPixelSize(4, -1)
            val specificHeight = a.getDimensionPixelSize(0, -1)
            hasCustomSize = sharedSize >= 0 || specificWidth >= 0 || specificHeight >= 0
            // A per-axis value wins over the shared size, which wins over the default; e.g. width
            // 120 and shared 100 with no height give 120 × 100.
            qrWidth = specificWidth.takeIf { it >= 0 } ?: sharedSize.takeIf { it >= 0 } ?: defaultSize
            qrHeight = specificHeight.takeIf { it >= 0 } ?: sharedSize.takeIf { it >= 0 } ?: defaultSize
            orientationMode = OrientationMode.fromCode(a.getInt(1, 0))
            // An unknown type code falls back to SUBSCRIPTION.
            type = QrType.entries.find { it.code == a.getInt(3, 0) } ?: QrType.SUBSCRIPTION
        } finally {
            a.recycle()
        }

        // Must run after the attributes are read, since isLandscape and applyQrSize use them.
        rebuildLayout()
    }

    private fun rebuildLayout() {
        // Clears the previous inflation so layouts don't stack; the lateinit fields are rebound
        // below.
        removeAllViews()

        val layout = when {
            isLandscape() -> R.layout.pid_qr_subscription_view_landscape
            else -> R.layout.pid_qr_subscription_view_portrait
        }

        LayoutInflater.from(context).inflate(layout, this, true)

        // Both layouts must contain every one of these ids, otherwise the !! throws during
        // inflation.
        contentView = findViewById<View>(R.id.pid_qr_subscription_content)!!
        qrImage = findViewById<ImageView>(R.id.pid_qr_subscription_image)!!
        expiredOverlay = findViewById<TextView>(R.id.pid_qr_subscription_expired)!!
        errorGroup = findViewById<View>(R.id.pid_qr_subscription_error)!!
        retryButton = findViewById<View>(R.id.pid_qr_subscription_retry)!!

        retryButton.setOnClickListener { onRetryClick?.invoke() }
        applyQrSize()
        updateTypeLabel()
        // Typefaces stored by setTypefaces are reapplied to the freshly inflated views.
        val appliedTypefaces = typefaces ?: emptyMap()
        if (appliedTypefaces.isNotEmpty()) {
            QrViews.applyTypefaces(this, appliedTypefaces)
        }
        // The new ImageView has no tag, so the current content is rendered again.
        refreshContent()
    }

    private fun isLandscape(): Boolean {
        return when (orientationMode) {
            OrientationMode.PORTRAIT -> false
            OrientationMode.LANDSCAPE -> true
            // SENSOR follows the current resource configuration, read again on every call.
            OrientationMode.SENSOR ->
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-inflates even when a fixed PORTRAIT or LANDSCAPE mode picks the same layout.
        rebuildLayout()
    }
    // ── Measurement ──────────────────────────────────────────
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        // An UNSPECIFIED height is treated as unbounded.
        val maxH = if (hMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
                   else MeasureSpec.getSize(heightMeasureSpec)
        val maxW = MeasureSpec.getSize(widthMeasureSpec)

        var neededH: Int? = null
        // Before the views are bound or with a zero size, no scaling happens and neededH stays
        // null.
        if (::contentView.isInitialized && maxW > 0 && maxH > 0) {
            // The card width is fixed in dp and converted with density; e.g. portrait at density 2
            // gives 860 px.
            val base = if (isLandscape()) 768f else 430f
            val cardW = (base * resources.displayMetrics.density).toInt()
            // Both groups are scaled so switching between QR and error state keeps sizing valid;
            // the taller scaled height wins.
            neededH = maxOf(
                scaleViewToFit(contentView, maxW, maxH, cardW),
                scaleViewToFit(errorGroup, maxW, maxH, cardW)
            )
        }

        // The children are measured with the layout params scaleViewToFit just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only a non-EXACTLY height is overridden, and resolveSize keeps it within an AT_MOST
        // limit.
        if (hMode != MeasureSpec.EXACTLY && neededH != null && neededH != measuredHeight) {
            setMeasuredDimension(
                measuredWidth,
                resolveSize(neededH, heightMeasureSpec)
            )
        }
    }

    // ── QR Image ─────────────────────────────────────────────
    private fun applyQrSize() {
        if (hasCustomSize) {
            qrImage.layoutParams = qrImage.layoutParams.apply {
                width = qrWidth
                height = qrHeight
            }
            expiredOverlay.layoutParams = expiredOverlay.layoutParams.apply {
                width = qrWidth
                height = qrHeight
            }
        }
        // Without a custom size the XML layout sizes stay in force.
        qrImage.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    private fun refreshContent() {
        if (hasError) {
            contentView.visibility = GONE
            errorGroup.visibility = VISIBLE
            return
        }

        contentView.visibility = VISIBLE
        errorGroup.visibility = GONE
        // Each refresh resets alpha and hides the expired overlay.
        qrImage.alpha = 1f
        expiredOverlay.visibility = GONE

        // With null content the previous bitmap stays in place.
        val content = qrContent ?: return
        qrImage.visibility = VISIBLE
        // The tag holds the last rendered content, so identical content skips regeneration.
        if (qrImage.tag == content) return

        runCatching {
            val size = if (hasCustomSize) {
                minOf(qrWidth, qrHeight)
            } else { // 크기를 지정 안한경우 레이아웃 사이즈로 결정 (최소 1)
                // Negative layout values such as MATCH_PARENT or WRAP_CONTENT end up as 1 through
                // coerceAtLeast.
                minOf(qrImage.layoutParams.width, qrImage.layoutParams.height)
            }.coerceAtLeast(1)

            qrImage.setImageBitmap(QrViews.qrBitmap(size, content))
            // The tag is set only after success, so a failed generation is retried on the next
            // refresh.
            qrImage.tag = content
        }.onFailure {
            // Failures are logged and not rethrown.
            PidAuthManager.logger.error("QR generate failed", it)
        }
    }

    private fun updateTypeLabel() {
        // The type label is optional in the layouts.
        val textView = findViewById<TextView>(R.id.pid_qr_subscription_type) ?: return
        textView.setText(when (type) {
            QrType.LOGIN -> R.string.pid_qr_subscription_type_login
            QrType.SUBSCRIPTION -> R.string.pid_qr_subscription_type_subscription
        })
    }

    // ── Public API ───────────────────────────────────────────
    /** Shows the QR of content, or the error state with its retry button. */
    fun showCode(content: String?, hasError: Boolean) {
        this.qrContent = content
        this.hasError = hasError
        refreshContent()
    }

    fun setQrSizeDp(dp: Float) {
        hasCustomSize = true
        // Example: 200 dp at density 2.5 gives 500 px; toInt truncates any fraction.
        qrWidth = (dp * resources.displayMetrics.density).toInt()
        qrHeight = (dp * resources.displayMetrics.density).toInt()
        // Before inflation the values are only stored; rebuildLayout applies them.
        if (::qrImage.isInitialized) {
            applyQrSize()
            // Clearing the tag forces the bitmap to be regenerated at the new size.
            qrImage.tag = null
            refreshContent()
        }
    }

    fun setOrientationMode(mode: OrientationMode) {
        if (orientationMode == mode) return
        orientationMode = mode
        // Orientation changes need a different layout, so all views are rebuilt.
        rebuildLayout()
    }

    fun setType(type: QrType) {
        if (this.type == type) return
        this.type = type
        // Only the label text changes; no rebuild is needed.
        updateTypeLabel()
    }

    fun setTypeface(typeface: Typeface?) {
        // A null typeface gives an empty map, which clears the stored typefaces; a non-null one is
        // stored under key 400.
        setTypefaces(buildMap { if (typeface != null) put(400, typeface) })
    }

    fun setTypefaces(typefaces: Map<Int, Typeface>) {
        // An empty map only clears the stored value, so later rebuilds skip typefaces while views
        // already styled keep theirs.
        this.typefaces = typefaces.takeIf { it.isNotEmpty() }
        typefaces.takeIf { it.isNotEmpty() }?.let { QrViews.applyTypefaces(this, it) }
    }

    companion object {
        private const val defaultStyleAttr = 0

    }
}
