/*
 * Lists the alert places of one user, who is passed in the arguments, and lets that user's places
 * be deleted, edited or added. The place data lives in an activity-scoped PlaceViewModel, so this
 * list is shared by pages of the same activity. onViewCreated wires the controller, the toolbar
 * and the add button, observes places, and then asks the model to load them for the user's id.
 */
package com.valvivex.gpsapp.feature.location

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.R
import app.feature.location.LocationFactory
import app.feature.location.NewPlaceFragment
import app.feature.location.PlaceViewModel
import app.me.click.UserInfo
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lib.app.framework.fragment.BaseFragment
import pub.fury.app.router.withArgs

/** A user's alert places: delete, edit, or add one. */
class PlaceListFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_list

    private val viewModel: PlaceViewModel by activityViewModels()
    /**
     * Only a fragment built with newInstance carries this argument; without it the !! throws.
     */
    private val userInfo get() = requireArguments().getParcelable<UserInfo>("userInfo")!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user is read once, so every callback below captures the same UserInfo.
        val user = userInfo
        val controller = LocationEpoxyController().apply {
            setDelete { viewModel.delete(it) }
            setEdit { fragmentHost()?.start(NewPlaceFragment.newInstance(user, true, it)) }
        }
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            // The title uses the user's remark first, then the name, and an empty string when both
            // are null.
            title = getString(R.string.place_list_title, user.remark ?: user.name ?: "")
            setNavigationOnClickListener { fragmentHost()?.remove(this@PlaceListFragment) }
        }
        view.findViewById<EpoxyRecyclerView>(R.id.recyclerView).setController(controller)
        view.findViewById<FloatingActionButton>(R.id.addButton).apply {
            isVisible = true
            setOnClickListener { fragmentHost()?.start(LocationFactory.createAddPlacePage(user)) }
        }
        // Each place list the model emits toggles the empty text and replaces the controller's
        // data. Updates stop when the view is destroyed.
        viewModel.places.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.emptyText).isVisible = it.isEmpty()
            controller.setData(it)
        }
        viewModel.load(user.id)
    }

    companion object {
        fun newInstance(userInfo: UserInfo) = PlaceListFragment().withArgs { putParcelable("userInfo", userInfo) }
    }
}
