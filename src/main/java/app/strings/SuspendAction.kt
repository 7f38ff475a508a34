package app.strings

/** A suspending step with no argument and no result (RetryLoop runs one each second). */
typealias SuspendAction = suspend () -> Unit
