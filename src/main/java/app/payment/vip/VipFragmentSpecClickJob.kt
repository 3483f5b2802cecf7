/*
 * Consumes option views sent to an actor channel one at a time: each becomes the selected option,
 * its spec is stored on the fragment, and the fragment highlights it among all flow children.
 * After a 500 ms pause the host view is made clickable again when clickable is set.
 */
package app.payment.vip

import android.content.Context
import android.view.View
import androidx.core.view.children
import app.config.ResourceIds
import com.nex3z.flowlayout.FlowLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay

class VipFragmentSpecClickJob(
    private val hostView: View,
    private val clickable: Boolean,
    private val fragment: VipFragment,
    context: Context,
    private val selectedRef: Ref.ObjectRef<VipOptionView?>,
    private val indexRef: Ref.IntRef
) : suspend (ActorScope<View>) -> Unit {
    /**
     * Set by invoke before run reads it; calling run first throws.
     */
    lateinit var flowScope: ActorScope<View>

    override suspend fun invoke(scope: ActorScope<View>) {
        flowScope = scope
        run()
    }
    suspend fun run() {
        val scope = flowScope
        for (child in scope.channel) {
            val optionView = child as VipOptionView
            selectedRef.element = optionView
            fragment.selectedSpec = optionView.getVipSpec()
            val all = (fragment.findCachedView(ResourceIds.commodityFlow) as FlowLayout?)?.children?.toList().orEmpty()
            fragment.highlightSelected(child, all)
            delay(500)
            if (clickable) hostView.isClickable = true
        }
    }
}
