package app.care.coroutine

import android.content.Context
import event.ActionEvent
import lib.base.frame.router.interceptor.LoginInterceptor

suspend fun Context.setAlertPlace() {
    // Same ActionEvent as the non-VIP add_place path in moreSettingDialogCoroutine.
    val pageTo = ActionEvent("care_list", "set_alert_place")
    LoginInterceptor.intercept("login_interceptor", pageTo)
}
