package app.push

import app.market.PushHistoryFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// 푸시 이력 흐름을 수집해 HistoryLogCollector 로 넘기는 코루틴 블록
fun collectPushHistory(
	state: Ref.BooleanRef, 
	id: Int, 
	counter: Ref.IntRef, 
	name: String): suspend CoroutineScope.() -> Unit = 
	{
		PushHistoryFlow().collect(HistoryLogCollector(counter, id, state, this, name))
	}
