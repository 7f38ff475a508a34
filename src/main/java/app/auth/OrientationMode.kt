package app.auth

/** How a QR view lays itself out: following the device (SENSOR) or fixed. */
enum class OrientationMode(val code: Int) {
    SENSOR(0),
    PORTRAIT(1),
    LANDSCAPE(2);

    companion object {
        /** An unknown code falls back to SENSOR. */
        @JvmStatic
        fun fromCode(code: Int): OrientationMode = entries.find { it.code == code } ?: SENSOR
    }
}
