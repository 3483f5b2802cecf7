package app.payment.vip

import android.view.View
import android.widget.LinearLayout
import app.config.ResourceIds
import u.a.p0

class VipDialogInterceptJob(private val dialog: VipDialog) {
    suspend fun run() {
        val activity = dialog.baseActivity
        val blocked = activity?.p0(DismissCallback())
        // This is set whatever p0 returns.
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
