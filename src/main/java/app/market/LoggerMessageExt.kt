package app.market

// Plain-message forms of the lazy Logger calls in LoggerExt.kt.

fun Logger.v(message: String) = verbose(message)

fun Logger.e(message: String, error: Throwable?) = error(message, error)
