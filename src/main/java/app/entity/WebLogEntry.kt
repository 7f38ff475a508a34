package app.entity

/** One stored log event: its row id (0 before it is stored) and its JSON text. */
data class WebLogEntry(@JvmField val id: Long, @JvmField val json: String)
