/*
 * Suspends while collecting each network connectivity value into NetworkStateLogger.INSTANCE.
 */
package app.market

suspend fun HistoryCollector() {

    NetworkState.connectedFlow.collect(NetworkStateLogger.INSTANCE)

}
