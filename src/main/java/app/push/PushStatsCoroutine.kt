package app.push

import app.pushclick.PushClickHandler

/**
 * 푸시 정보를 클릭 처리기로 넘기는 코루틴.
 */
class PushStatsCoroutine(
    private val message: PushExtInfo,
) {
    /**
     * Passes the message on to the click handler.
     */
    suspend fun send() {
        PushClickHandler.handle(message)
    }
}
