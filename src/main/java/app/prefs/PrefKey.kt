package app.prefs

import android.content.SharedPreferences
import app.push.PushPrefs
import kotlin.reflect.KClass

/**
 * A typed key of the push preferences (PushPrefs.getPreferences). The type is Boolean, Int,
 * Long, Float or String; mode is kept as the caller gave it.
 */
class PrefKey<T : Any>(@JvmField val name: String, @JvmField val mode: Int, @JvmField val type: KClass<T>) {
    private val prefs: SharedPreferences
        get() = PushPrefs.getPreferences()

    /** The stored value, or [default] when the key is absent. */
    @Suppress("UNCHECKED_CAST")
    fun read(default: T): T {
        val p = prefs
        if (!p.contains(name)) return default
        return when (type) {
            Boolean::class -> p.getBoolean(name, default as Boolean)
            Int::class -> p.getInt(name, default as Int)
            Long::class -> p.getLong(name, default as Long)
            Float::class -> p.getFloat(name, default as Float)
            else -> p.getString(name, default as String)
        } as T
    }

    /** Stores [value] (applied asynchronously) and returns it. */
    fun write(value: T): T {
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Float -> putFloat(name, value)
                else -> putString(name, value.toString())
            }
        }.apply()
        return value
    }

    fun set(value: T) {
        write(value)
    }

    /** [read] under the name the push code calls it by. */
    fun getPreferenceValue(default: T): T = read(default)

    /** [write] under the name the push code calls it by. */
    fun setPreferenceValue(value: T) {
        write(value)
    }
}
