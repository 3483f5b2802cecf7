/*
 * Posts a care_list to set_alert_place page event on the login_interceptor channel and does
 * nothing else.
 */
package app.care.coroutine

import android.content.Context
import event.PageEvent as ActionEvent
import pub.fury.app.event.EventBus

suspend fun Context.setAlertPlace() {
    val pageTo = ActionEvent("care_list", "set_alert_place")
    EventBus.post("login_interceptor", pageTo)
}
