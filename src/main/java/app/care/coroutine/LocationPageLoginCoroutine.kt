/*
 * Posts a page event from view_trace to care_list on the login_interceptor channel.
 */
package app.care.coroutine

import android.content.Context
import event.PageEvent
import pub.fury.app.event.EventBus

suspend fun Context.locationPageLogin() {
    val pageTo = PageEvent("view_trace", "care_list")
    EventBus.post("login_interceptor", pageTo)
}
