package app.map.clicks

import android.view.View
import kotlinx.coroutines.channels.SendChannel

// Disables the clicked view (if requested) and hands the click to the view's actor.
class ClickDispatchListener(
        private val index: Int,
        private val button: View,
        private val channel: SendChannel<View>,
        private val target: View,
        private val disable: Boolean
) : View.OnClickListener {

    /**
     * Indices 0 to 3 are handled and any other throws.
     */
    override fun onClick(v: View) {

        when (index) {

            0, 1, 2, 3 -> {
                // The view stays disabled until its actor re-enables it.
                if (disable) button.isClickable = false
                // offer on a conflated channel keeps only the latest pending click.
                channel.offer(target)
            }

            else -> throw NullPointerException()
        }
    }



}
