package kr.co.sysavan.pinkfongid

import kr.co.sysavan.torveno123numbers.R

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.auth.AttrIds
import app.auth.PidAuthManager
import app.auth.OrientationMode

import app.auth.QrViews

import kotlin.math.ceil

/**
 * QR 로그인 화면. 방향 모드에 맞는 레이아웃(가로/세로)을 inflate 해서
 * 캐릭터 이미지, QR 코드, 사용자 코드, 남은 시간을 표시한다.
 * 만료 상태일 때는 콘텐츠 대신 '다시 시도' 버튼이 있는 오류 그룹을 보여준다.
 */
public class PIDQRLoginView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private lateinit var contentView: View
    private lateinit var qrImage: ImageView
    private lateinit var expiredOverlay: TextView
    private lateinit var characterImage: ImageView
    private lateinit var userCodeText: TextView
    private lateinit var timerText: TextView
    private lateinit var errorGroup: View
    private lateinit var retryButton: View

    private var qrData: String? = null
    private var userCode: String = ""
    private var remainingSeconds: Int = 0
    private var expired: Boolean = false

    /** '다시 시도' 버튼을 눌렀을 때 호출되는 콜백. */
    public var onRetryClick: (() -> Unit)? = null

    // 캐릭터 이미지는 비트맵이 리소스보다 우선한다.
    private var characterImageRes: Int? = null
    private var characterBitmap: Bitmap? = null

    private var typefaces: Map<Int, Typeface>? = null

    /**
     * `true` 면 좌우 패딩을 뺀 폭 기준으로 스케일을 계산하고, 넓은 타깃에서는 1 이상으로 확대한다.
     * `false`(기본)면 좁은 타깃에서만 축소되고 넓을 때는 원래 크기로 둔다.
     */
    public var fillWidthEnabled: Boolean = false
        set(value) {
            // If the value is unchanged, no relayout is requested.
            if (field == value) return
            field = value
            requestLayout()
        }

    private var hasExplicitSize = false
    private var qrWidth: Int = resources.getDimensionPixelSize(R.dimen.pid_qr_size)
    private var qrHeight: Int = resources.getDimensionPixelSize(R.dimen.pid_qr_size)

    // 앱이 센서/세로/가로로 직접 정한다. 기본은 센서 모드.
    private var orientationMode: OrientationMode = OrientationMode.SENSOR

    init {
        val a = context.obtainStyledAttributes(attrs, AttrIds.shortAttrs)
        try {
            val fallbackPx = resources.getDimensionPixelSize(R.dimen.pid_qr_size)
            val defaultPx = a.getDimensionPixelSize(2, -1)
            val widthPx = a.getDimensionPixelSize(3, -1)
            val heightPx = a.getDimensionPixelSize(0, -1)
            // Any one of the three attributes marks the size as explicit. Width and height each
            // fall back to the shared default, then to the dimen resource.
            hasExplicitSize = defaultPx >= 0 || widthPx >= 0 || heightPx >= 0
            qrWidth = if (widthPx >= 0) widthPx else if (defaultPx >= 0) defaultPx else fallbackPx
            qrHeight = if (heightPx >= 0) heightPx else if (defaultPx >= 0) defaultPx else fallbackPx
            orientationMode = OrientationMode.fromCode(a.getInt(1, 0))
        } finally {
            // This runs in finally, so the TypedArray is recycled even if reading the orientation
            // code throws.
            a.recycle()
        }
        rebuildLayout()
    }

    private fun applyCharacterImage() {
        when {
            characterBitmap != null -> characterImage.setImageBitmap(characterBitmap)
            characterImageRes != null -> characterImage.setImageResource(characterImageRes!!)
        }
    }

    /** 설계 폭으로 뷰를 측정한 뒤 가용 영역에 맞는 스케일을 적용하고, 스케일된 높이를 반환한다. */
    private fun fitViewScale(view: View, availW: Int, availH: Int, designWidth: Int): Int {
        view.measure(
            MeasureSpec.makeMeasureSpec(designWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        )
        val h = view.measuredHeight
        var scale = if (fillWidthEnabled) {
            // Padding is taken out of both widths. For example, availW 1000, design 860 and
            // padding 60 give 940 / 800 = 1.175.
            val padding = view.paddingLeft + view.paddingRight
            (availW - padding).toFloat() / (designWidth - padding).toFloat()
        } else {
            availW.toFloat() / designWidth.toFloat()
        }
        if (h > 0) {
            // The smaller ratio wins, so the view fits in both directions. For example, availW
            // 1080 with design 1290 gives 0.837, and availH 800 with h 1000 gives 0.8, so 0.8 is
            // used.
            scale = minOf(scale, availH.toFloat() / h)
        }
        // fillWidthEnabled=false면 넓은 타깃에서 확대 금지(1.0에서 멈추고 남는 여백은 중앙 정렬).
        if (!fillWidthEnabled && scale > 1f) {
            scale = 1f
        }
        // FrameLayout 자식은 gravity 가 없으면 좌측 상단에 붙는다 — 중앙 정렬을 명시한다.
        val lp = view.layoutParams as LayoutParams
        // When the available area is exactly the design box, the child fills the parent. Otherwise
        // it keeps its design size, so scaling around its centre maps that box onto the available area.
        if (scale == 1f && availW == designWidth && availH == h) {
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = LayoutParams.MATCH_PARENT
        } else {
            lp.width = designWidth
            lp.height = h
        }
        lp.gravity = Gravity.CENTER
        view.scaleX = scale
        view.scaleY = scale
        // The scaled height is rounded up. For example, 901 × 0.5 = 450.5 becomes 451, so the last
        // row is not cut off.
        return ceil(h * scale).toInt()
    }

    private fun applyQrLayout() {
        if (hasExplicitSize) {
            qrImage.layoutParams = qrImage.layoutParams.apply {
                width = qrWidth
                height = qrHeight
            }
            expiredOverlay.layoutParams = expiredOverlay.layoutParams.apply {
                width = qrWidth
                height = qrHeight
            }
        }
        // QR 은 박스 안에 비율을 유지한 채 맞춘다.
        qrImage.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /** 만료 상태 시각화와 QR 코드 생성을 현재 뷰 트리에 적용한다. 실패는 다음 갱신에서 다시 시도된다. */
    private fun refreshContent() {
        if (expired) {
            // 만료: 콘텐츠 대신 '다시 시도'가 있는 오류 그룹을 보여준다.
            contentView.visibility = GONE
            errorGroup.visibility = VISIBLE
            return
        }

        contentView.visibility = VISIBLE
        errorGroup.visibility = GONE

        userCodeText.text = userCode.ifEmpty { resources.getString(R.string.pid_qr_code) }

        qrImage.alpha = 1f
        expiredOverlay.visibility = GONE

        val data = qrData
        if (data != null) {
            qrImage.visibility = VISIBLE
            // 재생성은 실제 데이터가 바뀔 때만
            if (qrImage.tag != data) {
                runCatching {
                    val targetPx = if (hasExplicitSize) {
                        minOf(qrWidth, qrHeight)
                    } else {
                        // Layout params can hold negative constants such as MATCH_PARENT, so the
                        // size is raised to at least 1 px before generating.
                        minOf(qrImage.layoutParams.width, qrImage.layoutParams.height)
                    }
                    qrImage.setImageBitmap(QrViews.qrBitmap(targetPx.coerceAtLeast(1), data))
                    qrImage.tag = data
                }.onFailure {
                    PidAuthManager.logger.error("QR generate failed", it)
                }
            }
        }

        // Negative seconds are shown as 0.
        timerText.text = remainingSeconds.coerceAtLeast(0).toString()
    }

    private fun rebuildLayout() {
        // A fresh tree replaces the old one, and every lateinit reference is re-bound. The new
        // ImageView has no tag, so the QR is drawn again.
        removeAllViews()
        LayoutInflater.from(context).inflate(
            if (isLandscape()) R.layout.pid_qr_view_landscape else R.layout.pid_qr_view_portrait,
            this,
            true,
        )
        contentView = findViewById<View>(R.id.content_view)!!
        qrImage = findViewById<ImageView>(R.id.qr_image)!!
        expiredOverlay = findViewById<TextView>(R.id.expired_overlay)!!
        characterImage = findViewById<ImageView>(R.id.character_image)!!
        userCodeText = findViewById<TextView>(R.id.user_code)!!
        timerText = findViewById<TextView>(R.id.timer_text)!!
        errorGroup = findViewById<View>(R.id.error_group)!!
        retryButton = findViewById<View>(R.id.retry_button)!!
        // onRetryClick is read at click time, so a callback assigned later still takes effect.
        retryButton.setOnClickListener { onRetryClick?.invoke() }
        applyQrLayout()
        applyCharacterImage()
        // 서체 override 가 있으면 재생성 직후에 적용 — 새 트리에도 달아둬야 가로/세로 전환 후에도 유지된다.
        val t = typefaces ?: buildMap<Int, Typeface> { }
        if (t.isNotEmpty()) QrViews.applyTypefaces(this, t)
        refreshContent()
    }

    /** 현재 레이아웃 모드. SENSOR 는 기기의 현재 방향을 따른다. */
    private fun isLandscape(): Boolean = when (orientationMode) {
        OrientationMode.PORTRAIT -> false
        OrientationMode.LANDSCAPE -> true
        OrientationMode.SENSOR -> resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 다른 모드는 orientationMode 가 고정이라 orientation 이 바뀌어도
        // isLandscape() 가 그대로 같은 답을 주어 실제 xml 은 바뀌지 않는다.
        rebuildLayout()
    }

    // 콘텐츠와 오류 그룹을 설계 폭 기준으로 스케일하고, 스케일된 높이 중 큰 값을 이 뷰의 높이로 삼는다.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        // With no height limit, the height ratio is effectively infinite, so only the width limits
        // the scale.
        val availH = if (hMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(heightMeasureSpec)
        val availW = MeasureSpec.getSize(widthMeasureSpec)
        var wrappedH: Int? = null
        // Fitting is skipped until the children exist or when there is no space, and then the
        // plain FrameLayout measurement stands.
        if (::contentView.isInitialized && availW > 0 && availH > 0) {
            // 설계 폭(가로 768dp / 세로 430dp)을 px 로 바꿔 측정 기준으로 쓴다.
            val designWidth = ((if (isLandscape()) 768f else 430f) * resources.displayMetrics.density).toInt()
            wrappedH = maxOf(
                fitViewScale(contentView, availW, availH, designWidth),
                fitViewScale(errorGroup, availW, availH, designWidth),
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The wrapped height is used only when the parent does not fix the height. resolveSize
        // still clamps it to an AT_MOST limit.
        if (hMode != MeasureSpec.EXACTLY && wrappedH != null && wrappedH != measuredHeight) {
            setMeasuredDimension(measuredWidth, resolveSize(wrappedH, heightMeasureSpec))
        }
    }

    public fun setCharacterImage(resId: Int) {
        characterImageRes = resId
        characterBitmap = null
        applyCharacterImage()
    }

    public fun setCharacterImage(bitmap: Bitmap) {
        characterBitmap = bitmap
        characterImageRes = null
        applyCharacterImage()
    }

    public fun setQrSizeDp(dp: Float) {
        hasExplicitSize = true
        // The result is truncated to whole pixels. For example, 200 dp at density 2.75 gives 550
        // px.
        qrWidth = (resources.displayMetrics.density * dp).toInt()
        qrHeight = (dp * resources.displayMetrics.density).toInt()
        // The size is stored either way. The views are updated only when they already exist.
        if (::qrImage.isInitialized) {
            applyQrLayout()
            qrImage.tag = null // 사이즈가 바뀌었으니 다음 갱신에서 반드시 QR 을 다시 그린다
            refreshContent()
        }
    }

    // 단일 서체는 400(Regular) 굵기에 매핑한다.
    public fun setTypeface(typeface: Typeface?) {
        setTypefaces(buildMap { if (typeface != null) put(400, typeface) })
    }

    public fun setTypefaces(typefaces: Map<Int, Typeface>) {
        // An empty map is stored as null, so rebuildLayout skips reapplying it.
        this.typefaces = typefaces.ifEmpty { null }
        val t = this.typefaces ?: buildMap<Int, Typeface> { }
        if (t.isEmpty()) return
        QrViews.applyTypefaces(this, t)
    }

    /** Shows a code: the QR of qrData, the user code and the seconds left; or the expired state. */
    public fun showCode(qrData: String?, userCode: String, remainingSeconds: Int, expired: Boolean) {
        this.qrData = qrData
        this.userCode = userCode
        this.remainingSeconds = remainingSeconds
        this.expired = expired
        refreshContent()
    }

    /** 방향 모드 전환. 회전 대기 없이 새 isLandscape() 로 XML 을 즉시 재구성한다. */
    public fun setOrientationMode(mode: OrientationMode) {
        if (orientationMode == mode) return
        orientationMode = mode
        rebuildLayout()
    }
}
