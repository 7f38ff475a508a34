package app.auth

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Drawing helpers shared by the QR login and subscription views. */
object QrViews {
    /** A square black-on-white QR code of data, sizePx wide. */
    @JvmStatic
    fun qrBitmap(sizePx: Int, data: String): Bitmap {
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, sizePx, sizePx, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Sets the typeface of every TextView in the tree by font weight (400 regular, 700 bold...): the
     * typeface of the view's own weight, else the regular one.
     */
    @JvmStatic
    fun applyTypefaces(view: View, typefaces: Map<Int, Typeface>) {
        if (view is TextView) {
            val weight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) view.typeface?.weight ?: 400 else if (view.typeface?.isBold == true) 700 else 400
            (typefaces[weight] ?: typefaces[400])?.let { view.typeface = it }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) applyTypefaces(view.getChildAt(i), typefaces)
        }
    }
}
