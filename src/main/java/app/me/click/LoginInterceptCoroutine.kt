/*
 * When invoked, posts a "login_interceptor" event to EventBus carrying a scene built from two
 * fixed keys; the context is unused.
 */
package app.me.click

import android.content.Context
import event.PageEvent as LoginScene
import pub.fury.app.event.EventBus

class LoginInterceptCoroutine : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        EventBus.post("login_interceptor",
            LoginScene("view_other_position", "me_page"))
    }
}
