package app.startup

import app.permission.PermissionCall
import app.permission.PermissionDelegate
import app.permission.PermissionRequest
import app.permission.PermissionResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.ssgamelib.SharedGLQueue

class PermissionRequester(private val permission: String,
                          private val result: Ref.BooleanRef, private val requestCode: Int ){
    suspend fun run() {
        var permissionResponse: PermissionResponse? = null
        // With no delegate set, permissionResponse stays null.
        SSGamePermission.permissionDelegate.get()
            ?.let { delegate: PermissionDelegate -> permissionResponse = withContext(Dispatchers.Main) {
                PermissionCall(
                    PermissionRequest(permissions = listOf(permission)),
                    delegate.a
                ).invoke()
            }
            }
        // True only when the response's b is empty; a null response gives false.
        result.element = permissionResponse?.b?.isEmpty()?:false
        
        // The third value is true when granted or when no rationale should be shown.
        SharedGLQueue.enqueue(PermissionResultEvent(requestCode ,result, result.element
                || !SSGamePermission.shouldShowRequestPermissionRationale(permission), 0))
    }
}
