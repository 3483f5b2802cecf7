/*
 * Shows the more-settings dialog for a user and acts on the string it returns, after putting the
 * user info into the dialog's arguments bundle. A modify_name result opens the rename dialog and
 * add_place opens the add-place page, but only for VIP users. Otherwise a VIP dialog is shown, a
 * login interception event is posted and the function returns early. Every path that does not
 * return early ends by refreshing careViewModel.
 */
package app.care.coroutine

import android.content.Context
import android.os.Bundle
import app.feature.location.LocationFactory
import app.me.click.ModifyNameDialog
import app.me.click.UserInfo
import app.payment.vip.VipDialog
import event.PageEvent as ActionEvent
import pub.fury.app.event.EventBus
import pub.fury.app.router.pushForResult

suspend fun Context.moreSettingDialogCoroutine(fragment: CareFragment, userInfo: UserInfo) {
    // When fragment.fragmentHost() is null, result is null, so neither branch matches and only the refresh
    // at the end runs.
    val result = fragment.fragmentHost()?.let { host ->
        val dialog = MoreSettingDialog()
        // The existing bundle is reused so that any arguments already set on the dialog are kept.
        val arguments = dialog.arguments ?: Bundle()
        arguments.putParcelable("userInfo", userInfo)
        dialog.arguments = arguments
        host.pushForResult(dialog)
    }
    if (result == "modify_name") {
        // Without VIP the user gets the VIP dialog and the login flow instead
        if (!fragment.userViewModel.isVip) {
            fragment.fragmentHost()?.showDialog(VipDialog())
            fragment.launchWithContext {
                val pageTo = ActionEvent("care_list", "care_modify_name")
                EventBus.post("login_interceptor", pageTo)
            }
            // Returning here skips the careViewModel refresh at the end.
            return
        } else {
            fragment.fragmentHost()?.pushForResult(ModifyNameDialog.create(userInfo, true))
        }
    }
    if (result == "add_place") {
        // This is the same VIP check as above, with set_alert_place as the event target.
        if (!fragment.userViewModel.isVip) {
            fragment.fragmentHost()?.showDialog(VipDialog())
            fragment.launchWithContext {
                val pageTo = ActionEvent("care_list", "set_alert_place")
                EventBus.post("login_interceptor", pageTo)
            }
            return
        } else {
            fragment.fragmentHost()?.start(LocationFactory.createAddPlacePage(userInfo))
        }
    }
    fragment.careViewModel.refresh()
}
