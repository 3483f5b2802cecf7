package app.care.coroutine

import android.content.Context
import android.os.Bundle
import app.feature.location.LocationFactory
import app.me.click.ModifyNameDialog
import app.me.click.UserInfo
import app.payment.vip.VipDialog
import event.ActionEvent
import lib.base.frame.router.interceptor.LoginInterceptor
import u.a.g0
import u.a.o0
import u.a.p0

suspend fun Context.moreSettingDialogCoroutine(fragment: CareFragment, userInfo: UserInfo) {
    // When fragment.host is null, result is null, so neither branch matches and only the refresh
    // at the end runs.
    val result = fragment.host?.let { host ->
        val dialog = MoreSettingDialog()
        // Any existing arguments are kept, and userInfo is added to them.
        val arguments = dialog.arguments ?: Bundle()
        arguments.putParcelable("userInfo", userInfo)
        dialog.arguments = arguments
        host.p0(dialog)
    }
    if (result == "modify_name") {
        // Without VIP the user gets the VIP dialog and the login flow instead
        if (!fragment.userViewModel.isVip) {
            fragment.host?.o0(VipDialog())
            fragment.launchLogin {
                val pageTo = ActionEvent("care_list", "care_modify_name")
                LoginInterceptor.intercept("login_interceptor", pageTo)
            }
            // Returning here skips careViewModel.refresh() at the end.
            return
        } else {
            fragment.host?.p0(ModifyNameDialog.create(userInfo, true))
        }
    }
    if (result == "add_place") {
        if (!fragment.userViewModel.isVip) {
            fragment.host?.o0(VipDialog())
            fragment.launchLogin {
                val pageTo = ActionEvent("care_list", "set_alert_place")
                LoginInterceptor.intercept("login_interceptor", pageTo)
            }
            // As with modify_name, returning skips the final refresh.
            return
        } else {
            fragment.host?.g0(LocationFactory.createAddPlacePage(userInfo))
        }
    }
    fragment.careViewModel.refresh()
}
