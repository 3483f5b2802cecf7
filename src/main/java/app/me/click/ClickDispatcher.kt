/*
 * Forwards taps to a coroutine channel: for ids 0 through 13 it can first make the view
 * unclickable, then offers the target view to the channel.
 */
package app.me.click

import android.view.View
import kotlinx.coroutines.channels.SendChannel

class ClickDispatcher(val dispatcherId: Int, val view: View, val channel: SendChannel<View>, val target: View, val disableClick: Boolean): View.OnClickListener {
    override fun onClick(v: View) {
        when (dispatcherId) {
            in 0..13 -> {
                if (disableClick) {
                    view.isClickable = false
                }
                channel.offer(target)
            }
            else -> throw NullPointerException()
        }
    }
}
