/*
 * Runs as an actor body that handles top info bar clicks one at a time from its channel. Each
 * click is routed by the login and VIP state held in mainViewModel. A logged-in non-VIP user gets
 * a login-interceptor event and a VipDialog. A VIP user gets a TraceFragment carrying the user
 * info and the displayed start and end times. A logged-out user is sent to the login page, along
 * with an event.
 */
package app.map.clicks

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.config.ResourceIds
import app.payment.vip.VipDialog
import app.trace.TraceFragment
import event.PageEvent as MapLoginEvent
import event.PageEvent as TraceLoginEvent
import pub.fury.app.event.EventBus
import com.valvivex.gpsapp.feature.navigateToLoginPage
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay

internal class TopInfoBarClickHandler(val view: View, val clickable: Boolean, val mapFragment: MapFragment) : suspend (ActorScope<View>) -> Unit {
    override suspend fun invoke(scope: ActorScope<View>) {
        for (clicked in scope.channel) {
            // Clicks are only expected from a Button
            clicked as Button
            // Logged in, non-VIP users get the login interception and a VipDialog, and VIP users
            // get TraceFragment; logged out, the login flow.
            if (mapFragment.mainViewModel.isLoggedIn()) {
                if (!mapFragment.mainViewModel.isVip) {
                    mapFragment.launchWithContext {
                        // The event arguments are the page first, then the action, which is the
                        // reverse of the order in the logged-out branch.
                        EventBus.post("login_interceptor", MapLoginEvent("map_page", "view_some_one_trace"))
                    }
                    // If fragmentHost() returns null, no dialog is shown, but the event is still
                    // posted and the 500 ms pause still runs.
                    mapFragment.fragmentHost()?.let {
                        it.showDialog(VipDialog())
                    }
                } else {
                    mapFragment.fragmentHost()?.let { host ->
                        val userInfo = mapFragment.mainViewModel.userInfo.value!!
                        // The times are copied as the text currently shown in the startTime and
                        // endTime views.
                        val startTime = (mapFragment.findCachedView(ResourceIds.startTime) as TextView).text.toString()
                        val endTime = (mapFragment.findCachedView(ResourceIds.endTime) as TextView).text.toString()
                        host.start(TraceFragment().apply {
                            // Keeps any arguments already set on the fragment, otherwise starts a
                            // new Bundle.
                            val bundle = arguments ?: Bundle()
                            bundle.putParcelable("userInfo", userInfo)
                            bundle.putString("start_time",startTime)
                            bundle.putString("end_time",endTime)
                            arguments = bundle
                        })
                    }
                }
            } else {
                mapFragment.launchWithContext { navigateToLoginPage(mapFragment.activity, mapFragment.fragmentHost(), mapFragment.mainViewModel) }
                mapFragment.launchWithContext {
                    EventBus.post("login_interceptor", TraceLoginEvent("view_trace", "map_page"))
                }
            }
            // Debounce: re-enable the view after 500 ms
            delay(500)
            // When clickable is false, the view's clickable state is left unchanged.
            if (clickable) view.isClickable = true
        }
    }
}
