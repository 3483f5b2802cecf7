/*
 * Posts a care_list to view_some_one_trace page event on the login_interceptor channel and does
 * nothing else.
 */
package app.care.coroutine

import android.content.Context
import event.PageEvent as ActionEvent
import pub.fury.app.event.EventBus

suspend fun Context.viewOneTraceLogin() {
    val pageTo = ActionEvent("care_list", "view_some_one_trace")
    EventBus.post("login_interceptor", pageTo)
}
