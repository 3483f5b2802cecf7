package app.care.coroutine

import android.content.Context
import event.ActionEvent
import lib.base.frame.router.interceptor.LoginInterceptor

suspend fun Context.viewOneTraceLogin() {
    // Among the care_list actions here, only this entry passes view_some_one_trace.
    val pageTo = ActionEvent("care_list", "view_some_one_trace")
    LoginInterceptor.intercept("login_interceptor", pageTo)
}
