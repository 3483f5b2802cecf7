package app.map.clicks

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.config.ResourceIds
import app.payment.vip.VipDialog
import app.trace.TraceFragment
import app.events.MapLoginEvent
import app.events.TraceLoginEvent
import base.interceptor.LoginInterceptor
import f.i.a.b.c.q.m1
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay
import u.a.g0
import u.a.o0

internal class TopInfoBarClickHandler(val view: View, val clickable: Boolean, val mapFragment: MapFragment) {
    suspend operator fun invoke(scope: ActorScope<View>) {
        // The next click is not read from the channel until this iteration, including the 500 ms
        // wait, has finished.
        for (clicked in scope.channel) {
            // Clicks are only expected from a Button
            clicked as Button
            // When viewing another user, non-VIP users get the login interception and a VipDialog,
            // and VIP users get TraceFragment.
            if (MapFragment.getMainViewModelOf(mapFragment).isViewingOther()) {
                if (!mapFragment.mainViewModel.isVip) {
                    mapFragment.launchWithContext {
                        LoginInterceptor.intercept("login_interceptor", MapLoginEvent("map_page", "view_some_one_trace"))
                    }
                    mapFragment.navigator()?.let {
                        it.o0(VipDialog())
                    }
                } else {
                    mapFragment.navigator()?.let { fragmentManager ->
                        val userInfo = mapFragment.mainViewModel.userInfo.value!!
                        val startTime = (mapFragment.findCachedView(ResourceIds.startTime) as TextView).text.toString()
                        val endTime = (mapFragment.findCachedView(ResourceIds.endTime) as TextView).text.toString()
                        fragmentManager.g0(TraceFragment().apply {
                            // Any existing arguments are kept and extended. The times are passed
                            // as the raw text of the two TextViews.
                            val bundle = arguments ?: Bundle()
                            bundle.putParcelable("userInfo", userInfo)
                            bundle.putString("start_time",startTime)
                            bundle.putString("end_time",endTime)
                            arguments = bundle
                        })
                    }
                }
            } else {
                mapFragment.launchWithContext { m1(mapFragment.activity, mapFragment.navigator(), MapFragment.getMainViewModelOf(mapFragment).traceId, mapFragment.mainViewModel.userId, mapFragment.mainViewModel) }
                mapFragment.launchWithContext {
                    LoginInterceptor.intercept("login_interceptor", TraceLoginEvent("view_trace", "map_page"))
                }
            }
            // Debounce: re-enable the view after 500 ms
            delay(500)
            // Clickability is restored only when the handler was built with clickable set.
            if (clickable) view.isClickable = true
        }
    }
}
