/*
 * Reports whether the app-wide context holds a runtime permission, by comparing ContextCompat's
 * check result with PERMISSION_GRANTED.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.market.AppContext

object PermissionChecker {
    @JvmStatic
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED
}
