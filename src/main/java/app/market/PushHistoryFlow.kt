/*
 * Builds a cold flow that, on each collection, reads the push history key from every installed
 * store that answers the given action. It emits one QueryResultItem for each row it finds.
 */
package app.market

import kotlinx.coroutines.flow.flow

fun PushHistoryFlow() = flow {
    val key = "sspush_history_log"
    val installedStores = SsipdpProvider.findInstalledStores("kr.co.sysavan.action.SSIPDP")
    // filterIsInstance drops entries that are not strings.
    for (storePackage in installedStores.filterIsInstance<String>()) {
        val cursor = SsipdpProvider.queryProvider(storePackage, "ss_keyvalue_v1/$key")
        if (cursor != null) {
            cursor.use {
                while (it.moveToNext()) {
                    val requestId = it.getString(0)
                    val value = it.getString(1)
                    emit(QueryResultItem(storePackage, requestId, value))
                }
            }
        }
    }
    SsipdpProvider.getLogger().debug("queryByKeyAsFlow('$key') is end")
}
