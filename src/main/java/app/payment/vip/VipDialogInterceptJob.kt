package app.payment.vip

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.config.ResourceIds
import pub.fury.app.router.pushForResult

class VipDialogInterceptJob(private val dialog: VipDialog) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        val activity = dialog.fragmentHost()
        val blocked = activity?.pushForResult(DismissCallback())
        // This is set whatever the retain dialog returns.
        dialog.isPolicyAccepted = true
        if (blocked == true) {
            // List order sets priority. The first visible button gets clicked, and views not found
            // are skipped.
            val options = listOf<View?>(
                dialog.findCachedView(ResourceIds.payfubaoWxButton) as LinearLayout?,
                dialog.findCachedView(ResourceIds.wechatButton) as LinearLayout?,
                dialog.findCachedView(ResourceIds.aliPayButton) as LinearLayout?
            )
            val visibleOption = options.firstOrNull { it != null && it.visibility == View.VISIBLE }
            visibleOption?.performClick()
        }
    }
}
