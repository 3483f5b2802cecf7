/*
 * Loads the user's trace history from the backend and shows it in a list. Pressing a record's
 * check button opens a TraceFragment for that record. The controller is built once per fragment
 * instance, so its click callback outlives any one view. onViewCreated attaches the controller and
 * then fetches the records in a coroutine tied to the page.
 */
package com.valvivex.gpsapp.feature.history

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.R
import app.core.network.AppApi
import app.core.network.requestWithSid
import app.trace.TraceFragment
import app.util.toast
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import lib.app.framework.fragment.BaseFragment
import pub.fury.app.router.withArgs

/** My trace: the days with a recorded trace; checking one opens its trace. */
class HistoryListFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_list

    private val controller = HistoryListController().apply {
        // The record's date goes in as both start_time and end_time, so the trace page is given a
        // range that is that one date.
        setOnCheckButtonClick { record, _ ->
            fragmentHost()?.start(TraceFragment().withArgs {
                putInt("id", record.id.toInt())
                putString("start_time", record.date)
                putString("end_time", record.date)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitle(R.string.my_trace_title)
            setNavigationOnClickListener { fragmentHost()?.remove(this@HistoryListFragment) }
        }
        view.findViewById<EpoxyRecyclerView>(R.id.recyclerView).setController(controller)
        launchWithContext {
            val result = requestWithSid { AppApi.getApi().traceHistory(it) }
            // When there is no data payload, the server message is toasted and the list and empty
            // text are left as they were. An empty payload shows the empty text.
            val records = result.data ?: return@launchWithContext result.msg.toast()
            view.findViewById<View>(R.id.emptyText).isVisible = records.isEmpty()
            controller.setData(records)
        }
    }
}
