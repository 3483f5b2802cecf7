/*
 * Lets the user pick whose alert places to set. The choices are the user themselves or a cared-for
 * person, and each opens PlaceListFragment for that person's UserInfo. It fetches the care list
 * from LocationRepository and drops entries still at the invited status. A record built from
 * MainViewModel's user and the last location fix is placed at the top.
 */
package com.valvivex.gpsapp.feature.location.select

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.R
import app.alerts.MainViewModel
import app.care.coroutine.CareUserRecord
import app.care.coroutine.LocationRepository
import app.feature.location.LocationHolder
import app.util.toast
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.valvivex.gpsapp.feature.care.CareEpoxyController
import com.valvivex.gpsapp.feature.location.PlaceListFragment
import lib.app.framework.fragment.BaseFragment
import pub.fury.net.result.ApiResult

/** Whose alert places to set: the user or one of the people cared for. */
class SelectCareUserFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_list

    private val viewModel: MainViewModel by activityViewModels()

    private val controller = SelectCareUserController().apply {
        setSetAlertLocation { fragmentHost()?.start(PlaceListFragment.newInstance(it.userInfo)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            setTitle(R.string.select_user_title)
            setNavigationOnClickListener { fragmentHost()?.remove(this@SelectCareUserFragment) }
        }
        view.findViewById<EpoxyRecyclerView>(R.id.recyclerView).setController(controller)
        launchWithContext {
            // A failed request toasts its error and leaves the list unset.
            val cared = when (val result = LocationRepository.getInstance().careList()) {
                is ApiResult.Success -> result.data.filter { it.status != CareEpoxyController.STATUS_INVITED }
                is ApiResult.Failure -> return@launchWithContext result.error.toast()
            }
            // listOfNotNull drops the own record when no user profile is loaded yet, so the list
            // then holds only cared-for people.
            controller.setData(listOfNotNull(ownRecord()) + cared)
        }
    }

    /** The user, at the last fix (its time in seconds, as the list shows it). */
    private fun ownRecord(): CareUserRecord? {
        // With no fix, the text fields fall back to empty strings and the coordinates and times to
        // zero, so the row still appears. The fix time is in milliseconds and div(1000) truncates,
        // so 12345 ms becomes 12.
        val user = viewModel.userInfo.value ?: return null
        val fix = LocationHolder.lastLocation
        return CareUserRecord(0, fix?.city ?: "", user.name, fix?.latitude?.toFloat() ?: 0f, fix?.longitude?.toFloat() ?: 0f,
            fix?.time?.div(1000) ?: 0, fix?.address ?: "", user, 0, fix?.time?.div(1000) ?: 0)
    }
}
