package app.auth

/** How a QR (device code) login round ended. */
enum class ApprovalStatus {
    APPROVED,
    DENIED,
    EXPIRED,
    ERROR,
}
