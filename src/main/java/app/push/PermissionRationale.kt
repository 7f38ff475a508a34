package app.push

/** When PushManager asks for the notification permission. */
enum class PermissionRationale {
    /** Never asks. */
    NEVER,
    /** Asks whenever the permission is missing. */
    DEFAULT,
    /** Does not ask again once the user has denied it before. */
    PERMANENTLY_DENIED,
    /** Asks at most once per process. */
    ONCE,
}
