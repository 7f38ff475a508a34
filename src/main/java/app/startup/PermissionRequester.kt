/*
 * Requests one permission through the registered delegate on the main thread and stores whether it
 * was granted in the shared BooleanRef. It then reports the outcome to native code on the shared
 * GL queue.
 */
package app.startup

import app.permission.PermissionDelegate
import app.permission.PermissionRequestData
import app.permission.PermissionResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity

class PermissionRequester(private val permission: String,
                          private val result: Ref.BooleanRef, private val requestCode: Int ){
    suspend fun run() {
        var permissionResponse: PermissionResult? = null
        // With no delegate or no current activity, permissionResponse stays null.
        val activity = Cocos2dxActivity.getActivity()
        SSGamePermission.permissionDelegate.get()
            ?.takeIf { activity != null }
            ?.let { delegate: PermissionDelegate -> permissionResponse = withContext(Dispatchers.Main) {
                delegate.requestPermissions(
                    PermissionRequestData(activity!!, permissions = listOf(permission), otherPermissions = emptyList())
                )
            }
            }
        // True only when nothing was denied; a null response gives false.
        result.element = permissionResponse?.permissionsDenied?.isEmpty()?:false
        
        // True when granted, or when no rationale should be shown; for example, a denial where
        // shouldShowRequestPermissionRationale returns false still gives true.
        val nonDenied = result.element || !SSGamePermission.shouldShowRequestPermissionRationale(permission)
        // Runs on the GL queue after result.element has been set, passing back the caller's
        // request code.
        SharedGLQueue.enqueue { SSGamePermission.INSTANCE.nativeRequestPermissionResult(requestCode, result.element, nonDenied) }
    }
}
