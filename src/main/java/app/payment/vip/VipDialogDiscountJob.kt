/*
 * Marks one VIP option in the dialog as time-limited while the one-hour window that starts at the
 * stored first-entry time still has at least a second left, preferring the promoted option and
 * falling back to the second child.
 */
package app.payment.vip

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import app.R
import app.alerts.AppPrefs
import app.config.ResourceIds
import com.nex3z.flowlayout.FlowLayout
import kotlinx.coroutines.delay

class VipDialogDiscountJob(private val dialog: VipDialog) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        delay(100)
        val endTime = AppPrefs.prefs?.getLong("first_enter_vip_page_time", 0L) ?: 0L
        // A missing preference reads as 0, so remaining goes far negative and nothing is shown.
        val remaining = endTime + 3600000 - System.currentTimeMillis()
        if (remaining >= 1000) {
            val flow = dialog.findCachedView(ResourceIds.commodityFlow) as FlowLayout?
            val targetView = flow?.children?.firstOrNull { (it as? VipOptionView)?.getVipSpec()?.promoted == true }
                ?: (dialog.findCachedView(ResourceIds.commodityFlow) as FlowLayout?)?.children?.elementAtOrNull(1)
                ?: return
            val tag = targetView.findViewById<TextView>(R.id.tagTextView)
            val tagLayer = targetView.findViewById<View>(R.id.layerView3)
            tagLayer.visibility = View.VISIBLE
            tag.text = "限时一小时"
        }
    }
}
