/*
 * Keeps key-value preferences in one private SharedPreferences file, turns key-value cursors into
 * ContentValues, and finds other apps that answer a fixed intent and pass signature checks. Reads
 * go through allPrefs and writes through putPrefs, and both hold the object's lock.
 * getTrustedPackages gathers candidate packages and filters them with isTrustedPackage, which
 * either matches signatures against this app's or checks both apps against a set of trusted
 * hashes.
 */
package app.auth

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.database.Cursor
import app.compat.PackageCompat
import app.market.AppContext
import app.market.Logger
import app.market.SsipdpProvider
import java.security.MessageDigest
import java.util.Locale

internal object PidPreferences {

    /**
     * For example, "prefs" becomes "prefs.pidassp".
     */
    fun withPidSuffix(pidPrefName: String): String {
        return "${pidPrefName}.pidassp"
    }

    /**
     * Reads every remaining row from the cursor's current position, taking column 0 as the key and
     * column 1 as the value; a repeated key keeps the later row's value.
     */
    fun cursorToValues(cursor: Cursor): ContentValues {
        return ContentValues().apply {
            while (cursor.moveToNext()) {
                val key = cursor.getString(0)
                when (cursor.getType(1)) {
                    Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_NULL -> put(key, cursor.getString(1))
                    Cursor.FIELD_TYPE_BLOB -> put(key, cursor.getBlob(1))
                    Cursor.FIELD_TYPE_FLOAT -> put(key, cursor.getFloat(1))
                    Cursor.FIELD_TYPE_INTEGER -> put(key, cursor.getLong(1))
                }
            }
        }
    }

    /**
     * Each read builds a fresh snapshot of the whole file. An entry that fails conversion is
     * logged and left out while the rest are kept, and a failure while iterating keeps whatever
     * was gathered before it.
     */
    @get:Synchronized
    val allPrefs: ContentValues
        get() = ContentValues().apply {
            runCatching {
                prefs.all.forEach { (key, value) ->
                    runCatching {
                        when (value) {
                            is String -> put(key, value)
                            is Number -> when (value) {
                                is Int, is Long -> put(key, value as Long)
                                is Float, is Double -> put(key, value as Float)
                                else -> throw IllegalStateException()
                            }

                            else -> throw IllegalStateException()
                        }
                    }.onFailure {
                        logger.error("", it)
                    }
                }
            }.onFailure {
                logger.error("", it)
            }
        }

    /**
     * A missing key yields defaultValue; for example, an absent key with default 0 returns 0.
     */
    @Suppress("SameParameterValue")
    @Synchronized
    fun getPrefOrDefault(defaultValue: Any?, key: String): Any? {
        return allPrefs[key] ?: defaultValue
    }

    @Suppress("SameParameterValue")
    @Synchronized
    fun putPrefs(v: ContentValues, updateTime: Boolean) {
        // Every value goes into one editor and is written in a single apply. A value of an
        // unsupported type throws before apply, so none of that batch is written. Ints are widened
        // to Long and Doubles are narrowed to Float.
        prefs.edit()
            .apply {
                v.keySet().forEach { key ->
                    when (val value = v[key]) {
                        is String -> putString(key, value)
                        is Number -> when (value) {
                            is Int, is Long -> putLong(key, value.toLong())
                            is Float, is Double -> putFloat(key, value.toFloat())
                            else -> throw IllegalStateException()
                        }

                        else -> throw IllegalStateException()
                    }
                }

                // The timestamp is stored as an ordinary key, so later allPrefs snapshots include
                // it.
                if (updateTime) putLong(PIDASSP_UPDATE_TIME, System.currentTimeMillis())
            }.apply()
    }

    /**
     * Returns packages that expose a provider or an activity for the intent and pass
     * isTrustedPackage. A package found both ways appears once.
     */
    fun getTrustedPackages(): Set<String> {
        return buildSet {
            val pm = context.packageManager
            val intent = Intent(PIDASSP_INTENT)
            // 컨텐츠 프로바이더 목록 조회
            val cpList = pm.queryIntentContentProviders(intent, 0)
                .map { it.providerInfo.packageName }
            val actList = pm.queryIntentActivities(intent, 0)
                .map { it.activityInfo.packageName }
            // This app's own package is excluded, so it never lists itself.
            val selfPackage = context.packageName
            (cpList + actList)
                .filterNot { it == selfPackage }
                .forEach { pkg ->
                    if (isTrustedPackage(pkg)) {
                        add(pkg)
                    }
                }
        }
    }

    /**
     * Any failure, such as an unknown package, gives an empty array.
     */
    private fun getPackageSignatures(packageName: String): Array<Signature> = runCatching {
        PackageCompat
            .getSignatures(context.packageManager, packageName)
            .toTypedArray()
    }.getOrDefault(emptyArray())

    /**
     * Each signature becomes an uppercase, colon-separated MD5 hex string, so bytes 0x0a and 0xff
     * give "0A:FF". The method returns on the first match.
     */
    private fun hasTrustedSignature(signatures: Array<Signature>): Boolean {
        for (signature in signatures) {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(signature.toByteArray())
            val hashString =
                digest.digest().joinToString(":") { "%02x".format(it) }
                    .uppercase(Locale.ROOT)
            if (hashString in trustedSignatures) {
                return true
            }
        }
        return false
    }

    /**
     * A package passes if it has exactly one signature equal to this app's first signature, or if
     * both this app and the package carry a trusted hash. When the package has one signature and
     * this app has none, the index throws, and the catch returns false.
     */
    private fun isTrustedPackage(packageName: String): Boolean {
        return try {
            val providerSignatures = getPackageSignatures(packageName)
            val appSignatures = getPackageSignatures(context.packageName)
            if (providerSignatures.size == 1 && providerSignatures[0] == appSignatures[0]) {
                true
            } else {
                if (!hasTrustedSignature(appSignatures)) false
                else hasTrustedSignature(providerSignatures)
            }
        } catch (e: Exception) {
            logger.error("", e)
            false
        }
    }

    private val logger
        get() = loggerLazy.value

    val loggerLazy = lazy { Logger("") }

    /**
     * Read from AppContext on every access rather than stored.
     */
    private val context
        get() = AppContext.context

    private const val PIDASSP_UPDATE_TIME = "__UPDATE_TIME__"

    /**
     * Read once, when the object is initialised.
     */
    private val trustedSignatures = SsipdpProvider.trustedSignatureHashes

    private val PIDASSP_INTENT: String
        get() = "kr.co.sysavan.action.PIDASSP"

    val COLS = arrayOf(
        "k",
        "v"
    )

    private val prefs
        get() = prefsLazy.value

    /**
     * Opened on first use in private mode, the file PIDAuthStateShareProvider serves to sibling apps.
     */
    private val prefsLazy = lazy {
        context.getSharedPreferences("pidauthstateshareprovider", Context.MODE_PRIVATE)
    }
}
