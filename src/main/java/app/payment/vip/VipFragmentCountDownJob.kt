/*
 * Counts down once per second from the given duration on the tag of one option in the commodity
 * flow, showing minutes and seconds, then hides the tag when time runs out. The option is the
 * first promoted spec, or index 1 when none is promoted.
 */
package app.payment.vip

import android.content.Context
import android.widget.TextView
import app.R
import app.config.ResourceIds
import com.nex3z.flowlayout.FlowLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

class VipFragmentCountDownJob(private val fragment: VipFragment, private val duration: Long) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        var remaining = duration
        val targetIndex = fragment.getVipOptions().indexOfFirst { it.promoted == true }
        val fallbackIndex = if (targetIndex == -1) 1 else targetIndex
        while (remaining > 0) {
            // Throws cancellation once the fragment is no longer active.
            fragment.ensureActive()
            val flow = fragment.findCachedView(ResourceIds.commodityFlow) as FlowLayout?
            val targetView = flow?.getChildAt(fallbackIndex) ?: return
            val tag = targetView.findViewById<TextView?>(R.id.tagTextView)?.apply { show(true) }
            // Example: 125000 ms gives 2 minutes and 5 seconds.
            val minutes = remaining / 1000 / 60
            val seconds = remaining / 1000 % 60
            tag?.text = context.getString(R.string.result3, "$minutes 分 $seconds 秒")
            delay(1000)
            remaining -= 1000
        }
        val flow = fragment.findCachedView(ResourceIds.commodityFlow) as FlowLayout?
        flow?.getChildAt(fallbackIndex)?.findViewById<TextView?>(R.id.tagTextView)?.show(false)
    }
}
