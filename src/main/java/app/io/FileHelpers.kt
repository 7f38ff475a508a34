@file:JvmName("FileHelpers")

package app.io

import java.io.File
import java.security.MessageDigest

/** MD5 of the file's bytes as lower-case hex, or null when the file cannot be read. */
fun File.md5(): String? = runCatching {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    digest.digest().joinToString("") { "%02x".format(it) }
}.getOrNull()

/** The file's UTF-8 text, or null when it cannot be read. */
fun File.readTextOrNull(): String? = runCatching { readText() }.getOrNull()

/** Writes the text as UTF-8; false when that fails. */
fun File.writeTextOrFalse(text: String): Boolean = runCatching { writeText(text) }.isSuccess
