/*
 * Awaits a result from a dismiss callback pushed on the dialog's fragment host, marks the policy
 * accepted, and on true clicks the first visible payment button in the listed order.
 */
package app.payment.vip

import android.content.Context
import android.view.View
import app.config.ResourceIds
import pub.fury.app.router.pushForResult

class VipDialogInterceptJob(private val dialog: VipDialog) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        val host = dialog.fragmentHost()
        val blocked = host?.pushForResult(DismissCallback())
        // This is set whatever the retain dialog returns.
        dialog.isPolicyAccepted = true
        // A null host or null result counts as not blocked.
        if (blocked == true) {
            val options = listOf<View?>(
                dialog.findCachedView(ResourceIds.payfubaoWxButton),
                dialog.findCachedView(ResourceIds.wechatButton),
                dialog.findCachedView(ResourceIds.aliPayButton)
            )
            val visibleOption = options.firstOrNull { it != null && it.visibility == View.VISIBLE }
            visibleOption?.performClick()
        }
    }
}
