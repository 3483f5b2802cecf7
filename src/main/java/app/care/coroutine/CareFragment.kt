/*
 * Shows the care list: the signed-in user's own record on top of the records observed from
 * careViewModel, drawn by an Epoxy controller into the location RecyclerView. onViewCreated sets
 * up the controller's click callbacks and the records observer. It must run before onPageShow,
 * which uses the controller. onPageShow takes one of three paths: a placeholder for guests, a
 * refresh loop every five seconds for VIP users, or a single refresh for everyone else; onPageHide
 * cancels that loop through the shared locationJob. Clicks send guests to login coroutines and
 * others to TraceFragment or a VIP dialog, depending on VIP and online status.
 */
package app.care.coroutine

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.R
import app.alerts.MainViewModel
import app.feature.location.LocationHolder
import app.home.FragmentContract
import app.me.click.UserInfo
import app.payment.vip.VipDialog
import app.payment.vip.VipExtraDialog
import app.trace.TraceFragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.valvivex.gpsapp.feature.care.CareEpoxyController
import lib.app.framework.fragment.BaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import app.feature.location.check.CheckLocationFragment

class CareFragment : BaseFragment(), FragmentContract {
    private lateinit var controller: CareEpoxyController
    override val layoutId: Int = R.layout.location_fragment
    private val logTag = "LOCATION"
    /**
     * Stops the periodic refresh so nothing polls while the page is hidden; clearing the field
     * tells onPageShow that no loop is running.
     */
    override fun onPageHide() {
        Log.d(logTag, "page hide")
        locationJob?.let {
            it.cancel()
            locationJob = null
        }
    }

    override fun onPageShow() {
        Log.d(logTag, "page show")
        val hasLogin = userViewModel.isLoggedIn()
        if (!hasLogin) {
            view?.findViewById<LinearLayout>(
                R.id.emptyPlaceHolderContainer
            )?.isVisible = true
            // Guests still see their own record if user info is loaded, but with no records and
            // the VIP flag set to false.
            controller.setData(buildCareInfo(), emptyList(), false)
            return
        }

        if (userViewModel.isVip && hasLogin) {
            // Cancelling any earlier loop first keeps at most one refresh loop alive when the page
            // is shown more than once.
            locationJob?.let {
                it.cancel()
                locationJob = null
            }
            // Refreshes the care records every 5 seconds while the page is shown
            locationJob = launchWithContext {
                while (true) {
                    // Ends the loop once the fragment's scope is no longer active; cancelling
                    // locationJob itself ends it at the delay.
                    this@CareFragment.ensureActive()
                    careViewModel.refresh()
                    delay(5000L)
                }
            }
        } else {
            // Non-VIP users get one refresh each time the page is shown, with no loop for
            // onPageHide to cancel.
            careViewModel.refresh()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller = CareEpoxyController().apply {
            // Each callback is a controller property that receives the clicked item; the lambdas
            // read login and VIP state at click time, not at setup.
            more = {
                launchWithContext { c -> c.moreSettingDialogCoroutine(this@CareFragment, it) }
            }

            checkLocation = {
                when {
                    !userViewModel.isLoggedIn() -> {
                        launchWithContext { it.tracePageShow(this@CareFragment) }
                        launchWithContext { it.locationPageLogin() }
                    }
                    // VIP users open the trace page with the item's coordinates, widened from
                    // Float to Double for the bundle.
                    userViewModel.isVip -> fragmentHost()?.apply {
                        val fragment = TraceFragment()
                        val arguments = fragment.arguments ?: Bundle()
                        arguments.putParcelable("userInfo", it.userInfo)
                        arguments.putDouble("latitude", it.latitude.toDouble())
                        arguments.putDouble("longitude", it.longitude.toDouble())
                        fragment.arguments = arguments
                        start(fragment)
                    }
                    else -> {
                        // Logged-in non-VIP users get VipDialog in place of the trace page.
                        launchWithContext { it.setAlertPlace() }
                        fragmentHost()?.showDialog(VipDialog())
                    }
                }
            }

            addSomebody = {
                if (!userViewModel.isLoggedIn()) {
                    launchWithContext { it.tracePageShow(this@CareFragment) }
                    launchWithContext { it.addSomebodyLogin() }
                } else {
                    fragmentHost()?.start(CheckLocationFragment())
                }
            }

            item = {
                when {
                    !userViewModel.isLoggedIn() -> {
                        launchWithContext { it.tracePageShow(this@CareFragment) }
                        launchWithContext { it.tracePageLogin() }
                    }
                    // Unlike checkLocation, a tap on the row also opens the trace for a non-VIP
                    // user when the person is online, and it passes only userInfo, with no
                    // coordinates.
                    it.userInfo.isOnline || userViewModel.isVip -> fragmentHost()?.apply {
                        val fragment = TraceFragment()
                        val arguments = fragment.arguments ?: Bundle()
                        arguments.putParcelable("userInfo", it.userInfo)
                        fragment.arguments = arguments
                        start(fragment)
                    }
                    else -> {
                        fragmentHost()?.showDialog(VipExtraDialog())
                        launchWithContext { it.viewOneTraceLogin() }
                    }
                }
            }

            setInviteAgree = { data, agree ->
                launchWithContext { it.inviteAgree(this@CareFragment, agree, data) }
            }
        }
        // Each records update rebuilds the own record as well, so its location and the VIP flag
        // are read fresh on every emission.
        careViewModel.records.observe(viewLifecycleOwner,
            Observer { records ->
                val data = buildCareInfo()
                controller.setData(data, records, userViewModel.isVip)
                this@CareFragment.view?.findViewById<LinearLayout>(R.id.emptyPlaceHolderContainer)?.isVisible = records.isNullOrEmpty()
            }
        )
        // The controller is attached only after all its callbacks and the observer are in place.
        requireView().findViewById<EpoxyRecyclerView>(R.id.locationEpoxyRecyclerView)
            .setController(controller)
    }

    /**
     * Shared with the host activity, so login state, VIP status and user info come from the
     * activity-scoped instance.
     */
    internal val userViewModel: MainViewModel by activityViewModels()
    /**
     * Returns null when no user info is loaded. Missing location fields default to zero or empty
     * strings, the fix's time (milliseconds) becomes seconds as the list shows them, and the own
     * record is always marked online.
     */
    private fun buildCareInfo(): CareUserRecord? {
        // The fix time in seconds is passed twice, once after the address and once as the last
        // argument, so a time of 12_345 ms gives 12 in both places.
        val userinfo = userViewModel.userInfo.value
        val tencentLocation = LocationHolder.lastLocation
        return userinfo?.let {
            CareUserRecord(
                0,
                "",
                it.name ?: "",
                tencentLocation?.latitude?.toFloat() ?: 0f,
                tencentLocation?.longitude?.toFloat() ?: 0f,
                tencentLocation?.time?.div(1000) ?: 0,
                tencentLocation?.address ?: "",
                UserInfo(
                    id = it.id,
                    name = it.name,
                    avatarUrl = it.avatarUrl,
                    phone = it.phone,
                    isOnline = true,
                    isVip = it.isVip,
                    remark = it.remark,
                    time = it.time,
                    score = it.score,
                    weight = it.weight,
                ),
                0,
                tencentLocation?.time?.div(1000)
                    ?: 0,
            )
        }
    }

    /**
     * Holds the VIP refresh loop; null when no loop runs. onPageShow sets it and onPageHide clears
     * it.
     */
    private var locationJob: Job? = null

    /**
     * Scoped to this fragment, unlike userViewModel, which belongs to the activity.
     */
    internal val careViewModel: Place by viewModels()
}
