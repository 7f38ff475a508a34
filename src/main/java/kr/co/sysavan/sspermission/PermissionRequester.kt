/*
 * Turns a runtime permission request into a suspending call that returns each permission's granted
 * flag. The launcher is created in onCreate, so the requester must observe a lifecycle before
 * requestPermissions runs. The result callback resumes the continuation that the request stored.
 */
package kr.co.sysavan.sspermission

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

sealed class PermissionRequester {
    abstract suspend fun requestPermissions(permissions: ArrayList<String>): Map<String, Boolean>

    class ByActivityResultLauncher(val registry: ActivityResultRegistry) :
        PermissionRequester(), DefaultLifecycleObserver {

        // Held in the companion object, so all instances share one pending slot, and a later
        // request replaces an earlier one.
        companion object {
            // Continuation of the pending request, resumed by the result callback
            var startContinuation: Continuation<Map<String, Boolean>>? = null
        }

        lateinit var launcher: ActivityResultLauncher<Array<String>>

        override suspend fun requestPermissions(permissions: ArrayList<String>): Map<String, Boolean> {
            return suspendCoroutine { continuation ->
                startContinuation = continuation
                launcher.launch(permissions.toTypedArray())
            }
        }

        override fun onCreate(owner: LifecycleOwner) {
            // Registering with owner lets the registry follow that lifecycle, under a fixed key.
            launcher = registry.register(
                "SSPermission",
                owner,
                ActivityResultContracts.RequestMultiplePermissions(),
                ActivityResultCallback { result -> startContinuation?.resume(result) }
            )
        }
    }
}
