package kr.co.sysavan.sscore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.market.AppContext
import app.market.SsipdpProvider
import kotlinx.coroutines.launch
import java.io.File

class SSInterProcessDataProvider {

    class SSContentProviderImpl : ContentProvider() {

        override fun onCreate(): Boolean {
            AppContext.initialize(context!!)
            AppContext.scope.launch {
                SSUDID.getOrCreateUdid()
            }
            return true
        }

        override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?
        ): Cursor? {
            val matched = matchUri(uri = uri)
            if (matched == MATCHED_PREFERENCES) {
                val cursor = MatrixCursor(SsipdpProvider.columns)
                val preferences = HashMap<String, String>()
                synchronized(SsipdpProvider.instance) {
                    try {
                        for ((key, value) in (SsipdpProvider.preferences.value as android.content.SharedPreferences).all.entries) {
                            try {
                                preferences[key] = (value as String)
                            } catch (e: Exception) {
                                SsipdpProvider.getLogger().error("", e)
                            }
                        }
                    } catch (e: Exception) {
                        SsipdpProvider.getLogger().error("", e)
                    }
                }
                for (key in preferences.keys) {
                    cursor.addRow(arrayOf<Any?>(key, preferences[key]))
                }
                return cursor

            } else if (matched == MATCHED_PREFERENCE) {
                val key = uri.lastPathSegment
                val cursor = MatrixCursor(SsipdpProvider.columns)
                if (key != null) {
                    val value = SsipdpProvider.instance.getPreference(key, null)
                    if (value != null) {
                        cursor.addRow(arrayOf<Any?>(key, value))
                    }
                    return cursor
                }
            }
            return null
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?
        ): Int {
            return 0
        }

        override fun delete(
            uri: Uri,
            selection: String?,
            selectionArgs: Array<out String>?
        ): Int {
            return 0
        }

        override fun getType(uri: Uri): String? {
            val matched = matchUri(uri = uri)
            if (matched == MATCHED_SHAREDFILE) {
                var type: String? = null
                val filename = uri.path?.split(".")?.last()
                if (filename != null) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename)
                }
                return type ?: "application/octet-stream"
            }
            return null
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
            val matched = matchUri(uri = uri)
            if (matched == MATCHED_SHAREDFILE) {
                val prefixLength = "/ss_sharedfile_v1/".length
                val file = uri.path!!.substring(prefixLength)
                return ParcelFileDescriptor.open(
                    File(if (file.startsWith("/", ignoreCase = false)) file else "/$file"),
                    ParcelFileDescriptor.MODE_READ_ONLY
                )
            }
            return super.openFile(uri, mode)
        }

        private fun matchUri(uri: Uri): Int  {
            val authority = context?.let { "${it.packageName}.ssipdp" } ?: ""
            if (authority.equals(uri.authority, ignoreCase = true)) {
                var path = uri.path
                if (!TextUtils.isEmpty(path)) {
                    if (path!![0] == '/') {
                        path = path.substring(1)
                    }
                }
                if (path!!.startsWith("ss_keyvalue_v1/", ignoreCase = false) && path.length > "ss_keyvalue_v1/".length) {
                    return MATCHED_PREFERENCE
                } else if (path.startsWith("ss_keyvalue_v1", ignoreCase = false)) {
                    return MATCHED_PREFERENCES
                } else if (path.startsWith("ss_sharedfile_v1", ignoreCase = false)) {
                    return MATCHED_SHAREDFILE
                }
            }
            return MATCH_DID_NOT
        }

        private val MATCH_DID_NOT = -1
        private val MATCHED_PREFERENCES = 1
        private val MATCHED_PREFERENCE = 2
        private val MATCHED_SHAREDFILE = 3

    }

}
