package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.market.AppContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * An activity's runtime-permission requester. SSGameLibActivity builds it in its constructor and
 * calls launcher.register(activity); the result launcher is then registered when the activity is
 * created, under the fixed key "SSPermission".
 */
class PermissionDelegate(registry: ActivityResultRegistry) {
    @JvmField
    val launcher = Launcher(registry)

    class Launcher(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
        // The request waiting for its result; a later request replaces an earlier one.
        private var pending: Continuation<Map<String, Boolean>>? = null
        private lateinit var resultLauncher: ActivityResultLauncher<Array<String>>

        fun register(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

        override fun onCreate(owner: LifecycleOwner) {
            resultLauncher = registry.register(
                "SSPermission", owner, ActivityResultContracts.RequestMultiplePermissions()
            ) { result -> pending?.also { pending = null }?.resume(result) }
        }

        /** Each permission's granted flag; must run on the main thread. */
        suspend fun request(permissions: Array<String>): Map<String, Boolean> =
            if (permissions.isEmpty()) emptyMap()
            else suspendCoroutine { pending = it; resultLauncher.launch(permissions) }
    }

    /** Requests both lists of [request] together. */
    suspend fun requestPermissions(request: PermissionRequestData): PermissionResult {
        val all = (request.permissions + request.otherPermissions).distinct()
        val granted = launcher.request(all.toTypedArray())
        val denied = all.filter { granted[it] != true }
        return PermissionResult(all - denied.toSet(), denied)
    }
}

/** What PermissionCheckCoroutine asks for; the flags are kept as the caller gave them. */
class PermissionRequestData(
    @JvmField val activity: Activity,
    @JvmField val permissions: List<String>,
    @JvmField val otherPermissions: List<String>,
    vararg flags: Boolean,
) {
    @JvmField val flags: BooleanArray = flags
}

class PermissionResult(@JvmField val permissionsGranted: List<String>, @JvmField val permissionsDenied: List<String>)

object MediaPermissionLists {
    /** The permissions this app's manifest requests; only these can be granted. */
    @JvmStatic
    val availablePermissions: Set<String> by lazy {
        val context = AppContext.getContext()
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toSet() ?: emptySet()
    }
}
