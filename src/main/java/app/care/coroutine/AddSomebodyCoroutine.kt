package app.care.coroutine

import android.content.Context
import event.PageEvent
import pub.fury.app.event.EventBus

/** The login interceptor's event for a logged-out tap on "add somebody". */
suspend fun Context.addSomebodyLogin() {
    val pageTo = PageEvent("click_add_someone_care", "care_list")
    EventBus.post("login_interceptor", pageTo)
}
