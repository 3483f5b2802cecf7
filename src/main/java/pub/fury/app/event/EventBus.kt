package pub.fury.app.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/** App-wide events by key: login, login interceptions, tracking, notice counts. */
object EventBus {
    private val events = MutableSharedFlow<Pair<String, Any>>(extraBufferCapacity = 64)

    suspend fun post(key: String, event: Any) = events.emit(key to event)

    fun on(key: String): Flow<Any> = events.filter { it.first == key }.map { it.second }
}
