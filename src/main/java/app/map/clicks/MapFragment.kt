/*
 * Hosts a Tencent map inside a fragment, follows the device location with a camera move and a
 * marker, and routes taps on its buttons and date fields to conflated actors that run on the main
 * thread. In onViewCreated a TextureMapView is built into the map container. Once the map reports
 * it has loaded, locationCallback is registered with LocationHolder; onStop unregisters it and
 * onResume registers it again if the map exists. Most buttons hand their view to
 * ClickDispatchListener, which disables it and offers it to an actor; the login-gated handlers
 * open a page or the login flow, then re-enable the view after 500 ms. dateSelectListener
 * validates the picked date and writes it into the start or end date text.
 */
package app.map.clicks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.R
import event.PageEvent as InterceptEvent
import event.PageEvent
import app.util.ToastUtils
import app.alerts.DateUtils
import app.alerts.MainViewModel
import app.home.FragmentContract
import app.feature.location.LocationHolder
import app.feature.location.check.CheckLocationFragment as LocationCheckFragment
import app.me.click.ProfileFragment as MeFragment
import com.valvivex.gpsapp.feature.notice.HomePageDestination
import com.valvivex.gpsapp.feature.sos.SosNavigationAction
import app.trace.DatePickerHelper
import app.payment.vip.VipFragment
import com.tencent.map.geolocation.TencentLocation
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import app.feature.location.MyLocationClickListener as GpsTipsClickListener
import app.feature.location.MyLocationClickListener as LocateClickListener
import app.util.toast
import com.valvivex.gpsapp.feature.navigateToLoginPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import lib.base.frame.download.AvatarRepository
import lib.app.framework.fragment.BaseFragment
import pub.fury.app.event.EventBus
import lib.core.android.extension.permission.PermissionRequester
import java.io.File
import java.util.Calendar
import java.util.Locale
import app.map.clicks.ClickDispatchListener
import app.map.clicks.ClickDispatchListener as ButtonClickListener
import app.map.clicks.ClickDispatchListener as TextClickListener

class MapFragment : BaseFragment(), FragmentContract {

    private val TAG = "MAP"
    /**
     * Nullable so that onDestroy and a repeated onViewCreated can tell whether a map view exists.
     * It is replaced on each view creation and set to null in onDestroy.
     */
    private var mapView: TextureMapView? = null
    /**
     * Assigned only inside the context block of onViewCreated, which is why onResume and onStop
     * check isInitialized before using it. locationCallback reads it unchecked, but is first
     * registered only after the map has loaded.
     */
    internal lateinit var map: TencentMap
    /**
     * True means the next location fix moves the camera. The callback clears it after every fix
     * and onResume sets it again, so the camera recenters once per resume while the marker keeps
     * tracking.
     */
    private var followLocation: Boolean = true
    private var permissionRequester: PermissionRequester? = null
    /**
     * Cleared in onPause, so the first fix after a resume goes through AddMarkerCoroutine again
     * instead of moving a removed marker.
     */
    internal var marker: Marker? = null
    internal val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Read with !! in onDatePicked, so it must be set before a pick reaches that method.
     */
    internal var dateHolder: DatePickerHelper? = null
    private val locationViewModel: LocationViewModel by viewModels()
    /**
     * Selects which date text onDatePicked validates and writes. Any value other than the two
     * companion constants makes it write nothing.
     */
    internal var pickMode: Int = PICK_MODE_START_TIME


    /**
     * Builds a zero-padded year-month-day stamp from dateHolder. A toast is shown and nothing is
     * written if the stamp is after today, older than thirty days back, or, in end mode, earlier
     * than the start text; otherwise the stamp goes to the text that pickMode selects.
     */
    internal val dateSelectListener = object : DatePickerHelper.DatePickListener {
        override fun onCancel() {}
        override fun onDatePicked() {

            val year = String.format(Locale.CHINA, "%04d", dateHolder!!.year)
            // Adding 1 shifts a zero-based month, so a month of 0 formats as "01"; a day of 5
            // formats as "05".
            val month = String.format(Locale.CHINA, "%02d", dateHolder!!.month + 1)
            val day = String.format(Locale.CHINA, "%02d", dateHolder!!.day)
            val dateStamp = "$year-$month-$day"
            val now = DateUtils.currentDateStamp()
            val isAfterNow = DateUtils.isAfterDate(dateStamp, now)
            if (isAfterNow) {
                ToastUtils.show("所选日期不能大于今天")
                return
            }
            // Stamp thirty days back from today. When isAfterDate reports it as after the picked
            // stamp, the pick is older than that limit and is refused.
            val backOneMonth = DateUtils.formatDateOffset(-30, Calendar.DAY_OF_MONTH)
            val isOverOneMonth = DateUtils.isAfterDate(backOneMonth, dateStamp)
            if (isOverOneMonth) {
                ToastUtils.show("所选日期不能大于三十天前")
                return
            }

            if (pickMode == PICK_MODE_END_TIME) {
                val startTime = requireView().findViewById<TextView>(R.id.startTime).text
                // An unparsable start text becomes 0, so any parsable end date passes. An
                // unparsable end stamp becomes 0 and is refused against any positive start.
                val startStamp = DateUtils.parseDateToEpochSeconds(startTime.toString()) ?: 0L
                val currentStamp = DateUtils.parseDateToEpochSeconds(dateStamp) ?: 0L
                if (currentStamp < startStamp) {
                    ToastUtils.show("结束时间不能小于起始时间")
                    return
                }
            }
            // The end date is written only after the check above, while the start date is written
            // without being compared to the end text.
            if (pickMode == PICK_MODE_START_TIME) requireView().findViewById<TextView>(R.id.startTime)
                .setText(dateStamp)
            else if (pickMode == PICK_MODE_END_TIME) {
                requireView().findViewById<TextView>(R.id.endTime)
                    .setText(dateStamp)
            }
        }
    }

    /**
     * Runs for each fix that LocationHolder delivers while it is registered. The camera keeps its
     * current zoom, and tilt and bearing are reset to 0.
     */
    private val locationCallback: (TencentLocation) -> Unit = { location ->
        val firstMove = followLocation
        val point = LatLng(location.latitude, location.longitude)
        if (firstMove) {
            val oldZoom = map.cameraPosition.zoom
            val target = CameraPosition(point, oldZoom, 0f, 0f)
            val update = CameraUpdateFactory.newCameraPosition(target)
            map.animateCamera(update)
        }

        if (marker == null) {
            // With no marker yet, adding one is handed to AddMarkerCoroutine. Later fixes only
            // move the existing marker.
            launchWithContext(AddMarkerCoroutine(this@MapFragment, location))
        } else {
            val lat = location.latitude
            val lng = location.longitude
            val gcj02LatLng = LatLng(lat, lng)
            marker!!.setPosition(gcj02LatLng)
        }
        followLocation = false
        locationViewModel.locationData.value = location
    }

    /**
     * Added in onViewCreated and removed in onStop. It is what first attaches locationCallback, so
     * no fix is handled before the map has loaded.
     */
    private val mapLoadedCallback: TencentMap.OnMapLoadedCallback = TencentMap.OnMapLoadedCallback {
        Log.d(TAG, "initMapView: init finished".toString())
        LocationHolder.addCallback(locationCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Map setup is skipped when the fragment has no context, which leaves map uninitialized.
        context?.let { ctx ->

            // A map view left from an earlier view of this fragment is destroyed before it is replaced.
            mapView?.onDestroy()
            mapView = TextureMapView(ctx)
            requireView().findViewById<FrameLayout>(R.id.mapContainer).addView(mapView)
            map = mapView!!.map
            map.uiSettings.setLogoScale(0.7f)

            // Each clickable view forwards its clicks into a conflated actor on the main thread;
            // the handler re-enables the view 500 ms after a click has been handled.
            val locateButton = requireView().findViewById<Button>(R.id.locateToMyPosition)
            if (locateButton != null) {
                // Channel.CONFLATED keeps only the newest pending click, so taps made while the
                // handler runs collapse into one.
                val clicks = GlobalScope.actor(Dispatchers.Main, Channel.CONFLATED,
                        block = LocateClickCoroutine(locateButton, true, this))
                locateButton.setOnClickListener(LocateClickListener(locateButton, true, clicks, locateButton))
            }
            map.addOnMapLoadedCallback(mapLoadedCallback)
        }

        context?.let { ctx ->
            val action = getString(R.string.open_permission_reason)
            val permissions = PermissionRequester.LOCATION_PERMISSIONS
            val granted = PermissionGrantedAction(this)
            val denied = PermissionDeniedAction(this)
            permissionRequester = PermissionRequester(this, ctx, action, permissions, granted, denied)
            // The location permission request runs on every view creation. The outcome goes to
            // PermissionGrantedAction or PermissionDeniedAction, both built with this fragment.
            permissionRequester!!.request()
            // The background-location tip gets the same actor pattern, and its handler also
            // receives the context.
            requireView().findViewById<TextView>(R.id.gpsBackGroundTips)?.apply {
                val clicks = GlobalScope.actor(Dispatchers.Main, Channel.CONFLATED,
                        block = GpsTipsCoroutine(this, true, this@MapFragment, ctx))
                setOnClickListener(GpsTipsClickListener(this, true, clicks, this))
            }
        }

        requireView().findViewById<Button>(R.id.me)?.apply {

            // Handles one click at a time. A logged-out user gets the login page plus a
            // login_interceptor event naming the action and this page; a logged-in user gets the
            // profile page. Either way, the view is made clickable again 500 ms after
            // ClickDispatchListener disabled it on tap.
            val clicks = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {

                for (clicked in channel) {

                    if (!mainViewModel.isLoggedIn()) {
                        launchWithContext {
                            navigateToLoginPage(activity, fragmentHost(), mainViewModel)
                        }
                        launchWithContext {
                            EventBus.post("login_interceptor", InterceptEvent("view_my_profile", "map_page"))
                        }

                    } else {
                        fragmentHost()?.start(MeFragment())
                    }
                    delay(500)
                    this@apply.isClickable = true
                }
            }
            // Index 0 is one of the four values ClickDispatchListener handles. The same view is
            // both disabled and sent as the click payload.
            setOnClickListener(ClickDispatchListener(0, this, clicks, this, true))
        }


        // Same flow as the profile button, with the notification page and its own interceptor
        // action.
        requireView().findViewById<Button>(R.id.notification)?.apply {
            val clicks = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    if (!mainViewModel.isLoggedIn()) {
                        launchWithContext {
                            navigateToLoginPage(activity, fragmentHost(), mainViewModel)
                        }
                        launchWithContext {
                            EventBus.post("login_interceptor", InterceptEvent("view_notification", "map_page"))
                        }
                    } else {
                        fragmentHost()?.start(HomePageDestination())
                    }
                    delay(500)
                    this@apply.isClickable = true
                }
            }
            setOnClickListener(ClickDispatchListener(1, this, clicks, this, true))
        }


        // Same flow again: logged-in users open the location check page.
        requireView().findViewById<Button>(R.id.addSomebody)?.apply {
            val clicks = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    if (!mainViewModel.isLoggedIn()) {
                        launchWithContext {
                            navigateToLoginPage(activity, fragmentHost(), mainViewModel)
                        }
                        launchWithContext { EventBus.post("login_interceptor", InterceptEvent("click_add_someone_care", "map_page")) }
                    } else {
                        fragmentHost()?.start(LocationCheckFragment())
                    }
                    delay(500)
                    this@apply.isClickable = true
                }
            }
            setOnClickListener(ClickDispatchListener(2, this, clicks, this, true))
        }

        // Logged-in users reach the SOS page only when isVip is true; all others are sent to the
        // VIP page.
        requireView().findViewById<Button>(R.id.sos)?.apply {
            val clicks = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    if (!mainViewModel.isLoggedIn()) {
                        launchWithContext {
                            navigateToLoginPage(activity, fragmentHost(), mainViewModel)
                        }
                        launchWithContext { EventBus.post("login_interceptor", InterceptEvent("send_sos", "map_page")) }
                    } else {
                        // 是否会员
                        if (mainViewModel.isVip) {
                            fragmentHost()?.start(SosNavigationAction())
                        } else {
                            val host = fragmentHost()
                            if (host != null) {
                                val vipFragment = VipFragment()
                                // A new VipFragment may have no arguments yet, so a fresh Bundle
                                // is used when they are null, and the is_sos flag is added either
                                // way.
                                val bd = vipFragment.arguments ?: Bundle()
                                bd.putBoolean("is_sos", true)
                                vipFragment.arguments = bd
                                host.start(vipFragment)
                            }
                            // This event is posted only on the non-VIP path, after the VIP page
                            // has been started.
                            launchWithContext { EventBus.post("login_interceptor", PageEvent("map_page", "send_sos")) }
                        }

                    }
                    delay(500)
                    this@apply.isClickable = true
                }
            }
            setOnClickListener(ClickDispatchListener(3, this, clicks, this, true))
        }

        // The start and end fields reuse ClickDispatchListener under the TextClickListener alias,
        // with indexes 0 and 1. Their actor blocks receive the fragment.
        requireView().findViewById<TextView>(R.id.startTime)?.apply {
            val clicks = GlobalScope.actor(Dispatchers.Main, Channel.CONFLATED,
                    block = PickStartTimeCoroutine(this, true, this@MapFragment))
            setOnClickListener(TextClickListener(0, this, clicks, this, true))
        }

        requireView().findViewById<TextView>(R.id.endTime)?.apply {
            val clicks = GlobalScope.actor(Dispatchers.Main, Channel.CONFLATED,
                    block = PickEndTimeCoroutine(this, true, this@MapFragment))
            setOnClickListener(TextClickListener(1, this, clicks, this, true))
        }

        // Both fields start at today's stamp, so the end-mode check compares against today until a
        // start date is picked.
        requireView().findViewById<TextView>(R.id.startTime).text = DateUtils.currentDateStamp()
        requireView().findViewById<TextView>(R.id.endTime).text = DateUtils.currentDateStamp()

        requireView().findViewById<View>(R.id.topInfoBar)?.apply {
            fitsSystemWindows = true
        }

        // The search button and the top info bar use the ButtonClickListener alias, with indexes 0
        // and 1.
        requireView().findViewById<Button>(R.id.search)?.apply {
            val clicks = GlobalScope.actor(Dispatchers.Main, Channel.CONFLATED,
                    block = TopInfoBarClickHandler(this, true, this@MapFragment))
            setOnClickListener(ButtonClickListener(0, this, clicks, this, true))
        }

        requireView().findViewById<View>(R.id.topInfoBar)?.apply {
            val clicks = GlobalScope.actor(Dispatchers.Main, Channel.CONFLATED,
                    block = LocateButtonClickHandler(this, true, this@MapFragment))
            setOnClickListener(ButtonClickListener(1, this, clicks, this, true))
        }

        // The dot is updated only while logged in; otherwise it keeps its last state. A count of 0
        // hides it, and 150 shows "99" because counts above 99 are capped.
        mainViewModel.unreadCount.observe(viewLifecycleOwner, Observer { number ->
            if (mainViewModel.isLoggedIn()) {
                requireView().findViewById<TextView>(R.id.noticeDot).let {
                    it.visibility = if (number > 0) View.VISIBLE else View.GONE
                }
                requireView().findViewById<TextView>(R.id.noticeDot).text = if (number > 99) "99" else "$number"
            }
        })

    }

    /**
     * Returns null when there is no context, no user info, no avatar URL, or an unsuccessful
     * download. Otherwise it returns the download's data cast to File.
     */
    suspend fun loadAvatar(): File? {

        val context = context ?: return null
        val userInfo = mainViewModel.userInfo.value ?: return null
        val url = userInfo.avatarUrl ?: return null

        // Every call uses the same avatar.png path inside the cache directory.
        return AvatarRepository.download(url, "${context.cacheDir.path}${File.separator}avatar.png").run {
            when (isSuccess()) {
                true -> data() as File?
                false -> null
            }
        }

    }



    // 申请权限被拒绝
    fun onPermissionDenied() {
        Log.d(TAG, "some or all permission is insufficient!".toString())
        toast(getString(R.string.please_open_permission))
    }

    /**
     * Layout that contains mapContainer, the buttons, the date texts and noticeDot looked up
     * above.
     */
    override val layoutId = R.layout.fragment_map

    override fun onPageShow() {

    }

    override fun onPageHide() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        // Destroying the map view here pairs with the start, resume, pause and stop calls
        // forwarded in the other callbacks.
        mapView?.onDestroy()
        mapView = null
        super.onDestroy()

    }

    override fun onDestroyView() {
        // Detaches the map view while the view hierarchy still exists. The view itself is
        // destroyed in onDestroy or on the next onViewCreated.
        requireView().findViewById<FrameLayout>(R.id.mapContainer)?.removeAllViews()
        super.onDestroyView()
    }

    override fun onPause() {
        // The marker is dropped on every pause, and locationCallback creates a new one on the next
        // fix.
        marker?.remove()
        marker = null
        mapView?.onPause()
        Log.d(TAG, "pause".toString())
        super.onPause()
    }

    override fun onResume() {
        mapView?.onResume()
        super.onResume()
        // Set after resuming so the next fix recenters the camera once.
        followLocation = true

        // Re-adds the callback that onStop removed. The hasCallback check keeps a single
        // registration when the load callback has already added it.
        if (::map.isInitialized && !LocationHolder.hasCallback(locationCallback)) {
            LocationHolder.addCallback(locationCallback)
        }

        val context = context
        if (context != null) {
            // Below Android Q the list stays empty, isGet stays true and the tip is hidden. From Q
            // on, the tip shows until background location is granted.
            val arr = arrayListOf<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arr.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            var isGet = true
            for (permission in arr) {
                val isGetPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                Log.d("PERMISSION", "permission -> $permission -> is get ? -> $isGetPermission")
                if (!isGetPermission) {
                    isGet = false
                    break
                }
            }
            requireView().findViewById<TextView>(R.id.gpsBackGroundTips)?.apply {
                visibility = if (isGet) View.GONE else View.VISIBLE
            }


        }


    }

    override fun onStart() {
        mapView?.onStart()
        super.onStart()
    }

    override fun onStop() {
        Log.d(TAG, "stop".toString())
        // Stops fixes from reaching a stopped fragment; onResume adds the callback back.
        LocationHolder.callbacks.remove(locationCallback)
        Log.d("LOCATION_HOLDER", "remove callback -> $locationCallback")
        if (::map.isInitialized) {
            // Guarded because map is never assigned when onViewCreated had no context.
            map.removeOnMapLoadedCallback(mapLoadedCallback)
        }
        mapView?.onStop()
        super.onStop()
    }


    companion object {
        /**
         * Values for pickMode; dateSelectListener acts only on these two.
         */
        const val PICK_MODE_START_TIME = 0x01
        const val PICK_MODE_END_TIME = 0x02
    }


}
