package app.auth

/** What a QR code on another device is for; it picks the view's label. */
enum class QrType(val code: Int) {
    SUBSCRIPTION(0),
    LOGIN(1),
}
