/*
 * Reads two permission lists from resources, keeps only the entries MediaPermissionLists accepts,
 * asks the activity's permission delegate on the main dispatcher, and messages the client only
 * when the result lists no denials.
 */
package app.coroutines2

import kr.co.sysavan.cocos2dx.common.HostClientProxy
import kr.co.sysavan.cocos2dx.common.SSGameLibActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.permission.MediaPermissionLists
import app.permission.PermissionRequestData
import kr.co.sysavan.torveno123numbers.R

/**
 * Requests the permissions listed in the two string-array resources and tells the client
 * when none of them was denied.
 */
suspend fun PermissionCheckCoroutine(activity: SSGameLibActivity) {
    val delegate = activity.permissionDelegate

    val resources = activity.resources
    val dangerousPermisions = resources.getStringArray(R.array.check_permission_dangerous).toMutableList()
    val springPermissions = resources.getStringArray(R.array.check_permission_spring).toMutableList()

    // Only permissions that MediaPermissionLists knows about are requested
    val dangerousRequests = dangerousPermisions.filter { it in MediaPermissionLists.availablePermissions }.toMutableList()
    // Names not in availablePermissions are dropped without notice, so a three-name array with one
    // unknown entry yields a two-item request.
    val springRequests = springPermissions.filter { it in MediaPermissionLists.availablePermissions }.toMutableList()

    val dangerousPermission = PermissionRequestData(activity, dangerousRequests, springRequests, true, true, true)
    // The delegate is called on the main dispatcher, and its return value becomes
    // permissionResult.
    val permissionResult = withContext(Dispatchers.Main) {
        delegate.requestPermissions(dangerousPermission)
    }

    // When anything is denied, the function returns without sending any message.
    if (permissionResult.permissionsDenied.isEmpty()) {
        HostClientProxy.sendMessageToClient("check_permission", "SUCCESS_ALL")
    }
}
