/*
 * Posts a view_trace to care_list page event on the login_interceptor channel.
 */
package app.care.coroutine

import android.content.Context
import event.PageEvent
import pub.fury.app.event.EventBus

suspend fun Context.tracePageLogin() {
    val pageTo = PageEvent("view_trace", "care_list")
    EventBus.post("login_interceptor", pageTo)
}
