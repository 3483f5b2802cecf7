package app.care.coroutine

import android.content.Context
import event.PageEvent
import lib.base.frame.router.interceptor.LoginInterceptor

/**
 * Builds the same PageEvent as tracePageLogin, so both give the interceptor an identical target.
 */
suspend fun Context.locationPageLogin() {
    val pageTo = PageEvent("view_trace", "care_list")
    LoginInterceptor.intercept("login_interceptor", pageTo)
}
