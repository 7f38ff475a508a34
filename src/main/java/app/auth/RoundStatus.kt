package app.auth

/** How one QR polling round ended, as RoundOutcome carries it. */
enum class RoundStatus {
    APPROVED,
    DENIED,
    EXPIRED,
    ERROR,
}
