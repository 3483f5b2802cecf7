/*
 * Shows a ruler inside a horizontal scroll view, prints the scrolled position as a millimetre
 * reading, and offers a close button that removes the fragment from its host. Each scroll event
 * writes the left offset into the ruler, turns it into a scale value and hands it to the ruler's
 * listener, which formats the text. The listener is read on every scroll, so it takes effect even
 * though it is assigned after the scroll listener.
 */
package app.home.morse

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.R
import app.config.ResourceIds
import lib.app.framework.fragment.BaseFragment
import com.valvivex.gpsapp.feature.home.tools.widget.MyHorizontalScrollView
import com.valvivex.gpsapp.feature.home.tools.widget.RulerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay

class RulerFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_ruler

    @OptIn(ObsoleteCoroutinesApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //关闭
        requireView().findViewById<Button>(ResourceIds.close)?.let { closeButton ->
            // Clicks go through a conflated actor; the button stays disabled for 500 ms after each click
            val clickActor = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    // If fragmentHost() returns null, nothing is removed, but the button is still
                    // re-enabled after the delay.
                    fragmentHost()?.remove(this@RulerFragment)
                    delay(500)
                    closeButton.isClickable = true
                }
            }
            closeButton.setOnClickListener {
                // Disabling before offering means further taps are ignored while the actor handles
                // this one.
                closeButton.isClickable = false
                clickActor.offer(closeButton)
            }
        }

        //横向滚动设置
        val horizontalScrollView = requireView().findViewById<MyHorizontalScrollView>(ResourceIds.hor_scrollview)
        horizontalScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        requireView().findViewById<RulerView>(ResourceIds.rule_view)
            .setHorizontalScrollView(requireView().findViewById(ResourceIds.hor_scrollview))
        requireView().findViewById<RulerView>(ResourceIds.rule_view).defaultScaleValue = 0f
        requireView().findViewById<MyHorizontalScrollView>(ResourceIds.hor_scrollview).setOnScrollListener(object :
            MyHorizontalScrollView.OnScrollListener{
            override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Using the nullable view means a scroll arriving after the view is gone does
                // nothing.
                this@RulerFragment.view?.findViewById<RulerView>(ResourceIds.rule_view)?.let {
                    it.scrollOffset = l
                    val pixelsPerUnit = it.pixelsPerUnit
                    val scaleFactor = it.scaleFactor
                    // Example: l = 300, pixelsPerUnit = 30 and scaleFactor = 1 give 10.
                    val value = l / pixelsPerUnit / scaleFactor
                    it.listener?.onScaleChanged(value )
                }
            }
        })

        requireView().findViewById<RulerView>(ResourceIds.rule_view).listener = object : RulerView.ScaleListener{
            override fun onScaleChanged(scaleValue: Float) {
                // Multiplying by 10 and truncating turns 1.57 into 15, shown as "15mm".
                val value = (scaleValue * 10).toInt()
                this@RulerFragment.view?.findViewById<TextView>(ResourceIds.currentScale)?.let {
                    it.text = "${value}mm"
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
