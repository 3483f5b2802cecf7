package common.core.app.analytics

import pub.fury.app.event.EventBus

enum class EventPage { Vip }

enum class EventSource { Dialog, Page }

/** The one tracker: events go out on the EventBus under "track". */
object EventTracker {
    suspend fun track(name: String, params: Any) = EventBus.post("track", name to params)
}
