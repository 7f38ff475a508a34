package app.util

import java.util.Locale

/** The default locale's codes as the web log sends them (the same rules as AppUtils). */
object LocaleCodes {
    /** Lower-case ISO 639 language code, with the legacy "iw" and "in" mapped to "he" and "id". */
    @JvmStatic
    fun getLanguageCode(): String = when (val code = Locale.getDefault().language.lowercase(Locale.ROOT)) {
        "iw" -> "he"
        "in" -> "id"
        else -> code
    }

    /** Upper-case country code; empty when the default locale has none. */
    @JvmStatic
    fun getCountryCode(): String = Locale.getDefault().country.uppercase(Locale.ROOT)
}
