/*
 * Turns a click into a message on a channel, optionally making the button unclickable first so the
 * receiver decides when it works again.
 */
package app.feature.location

import android.view.View
import kotlinx.coroutines.channels.SendChannel

class MyLocationClickListener constructor(private val button: View, private val disableOnClick: Boolean, private val channel: SendChannel<View>, private val clickedView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (disableOnClick) {
            button.isClickable = false
        }
        channel.offer(clickedView)
    }
}
