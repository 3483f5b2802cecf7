/*
 * Fetches the user's notices once and inflates one item row per notice into a plain LinearLayout.
 * After a successful fetch it refreshes the user profile in the shared MainViewModel. On failure
 * the message is toasted, and neither the rows, the empty text nor the profile change.
 */
package com.valvivex.gpsapp.feature.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.R
import app.alerts.MainViewModel
import app.core.network.AppApi
import app.core.network.requestWithSid
import app.util.toast
import com.google.android.material.appbar.MaterialToolbar
import com.valvivex.gpsapp.feature.formatTime
import lib.app.framework.fragment.BaseFragment

/** The user's notifications; reading them marks them read, so the unread badge follows. */
class HomePageDestination : BaseFragment() {
    override val layoutId = R.layout.fragment_notice

    private val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
        launchWithContext { context ->
            val result = requestWithSid { AppApi.getApi().notices(it) }
            val notices = result.data ?: return@launchWithContext result.msg.toast()
            val list = view.findViewById<LinearLayout>(R.id.noticeList)
            // Rows are appended, not replaced. This is fine because each view creation inflates a
            // new layout and fetches again.
            notices.forEach { notice ->
                LayoutInflater.from(context).inflate(R.layout.item_notice, list, false).apply {
                    findViewById<TextView>(R.id.title).text = notice.title
                    findViewById<TextView>(R.id.content).text = notice.content
                    findViewById<TextView>(R.id.time).text = formatTime(context, notice.time)
                    list.addView(this)
                }
            }
            view.findViewById<View>(R.id.emptyText).isVisible = notices.isEmpty()
            viewModel.refreshUserProfile()
        }
    }
}
