package app.care.coroutine

import android.content.Context
import event.PageEvent
import lib.base.frame.router.interceptor.LoginInterceptor

suspend fun Context.tracePageLogin() {
    // Identical to locationPageLogin, since both pass PageEvent("view_trace", "care_list").
    val pageTo = PageEvent("view_trace", "care_list")
    LoginInterceptor.intercept("login_interceptor", pageTo)
}
