package app.market

// Lazy-message forms of the Logger calls: the message is built only for an enabled logger.

inline fun Logger.v(message: () -> String) {
    if (enabled) verbose(message())
}

inline fun Logger.d(message: () -> String) {
    if (enabled) debug(message())
}

inline fun Logger.e(error: Throwable? = null, message: () -> String) {
    if (enabled) error(message(), error)
}

/** LoggerKt.log as a member-style call: [message] at [level], with [error] if any. */
fun Logger.log(level: LogLevel, message: String, error: Throwable? = null) = LoggerKt.log(this, level, message, error)
