/*
 * Shows one person's recorded trace on a Tencent map for a date range picked by the user. Bundle
 * arguments fill the toolbar title and the two date fields. Both fields open one shared
 * DatePickerHelper, whose listener checks each pick and writes it back to the field chosen by
 * pickerMode. The search button parses the fields to epoch seconds and passes them to
 * SearchTraceCoroutine, and drawRoute renders a route as a polyline with a moving marker, or as a
 * single marker. Location results recenter the camera, and the map view receives each lifecycle
 * call the fragment gets.
 */
package app.trace

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.alerts.DateUtils
import app.me.click.UserInfo
import app.util.ToastUtils
import app.util.toast
import com.google.android.material.appbar.MaterialToolbar
import app.R
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import lib.core.android.extension.permission.PermissionRequester
import lib.app.framework.fragment.BaseFragment
import java.util.Calendar
import java.util.Locale

class TraceFragment : BaseFragment(), TencentLocationListener {
    private val tag: String = "TRACE"

    /**
     * Becomes -1 when there are no arguments or no "id" key. Together with a null userInfo, this
     * makes onViewCreated close the page.
     */
    internal val argId: Int by lazy { this.arguments?.getInt("id", -1)?: -1 }

    val userInfo: UserInfo? by lazy { this.arguments?.getParcelable("userInfo") }
    /**
     * When arguments exist, Bundle.getDouble returns 0.0 for a missing key, so these are null only
     * when the fragment has no arguments at all.
     */
    internal val latitudeArg: Double? by lazy { this.arguments?.getDouble("latitude") }
    internal val longitudeArg: Double? by lazy { this.arguments?.getDouble("longitude") }
    /**
     * Used only when both start_time and end_time are present; otherwise onViewCreated fills in
     * default dates.
     */
    private val startTimeArg: String? by lazy { this.arguments?.getString("start_time") }

    private val endTimeArg: String? by lazy { this.arguments?.getString("end_time") }

    // Made on first use, so the lifecycle calls below also work when the page closes itself early.
    private val mapView by lazy { TextureMapView(requireContext()) }

    /**
     * Assigned in onViewCreated only when a context exists. centerMap, updateMarker and drawRoute
     * throw if they run before that.
     */
    private lateinit var map: TencentMap

    private lateinit var locationManager: TencentLocationManager

    private var permissionRequester: PermissionRequester? = null

    /**
     * Holds the marker for a single-point trace. While it is null, the next updateMarker clears
     * all overlays and adds a fresh marker.
     */
    private var marker: Marker? = null

    private var datePicker: DatePickerHelper? = null
    /**
     * Set to 1 (start field) or 2 (end field) by the click handlers just before the picker opens.
     * The listener reads it to pick the target field.
     */
    private var pickerMode = 1

    private val pickerListener: DatePickerHelper.DatePickListener = object : DatePickerHelper.DatePickListener {
        override fun onDatePicked() {

            // datePicker is always created before show(), so it is non-null whenever this callback
            // fires. The month gets +1 and every part is zero-padded, so month 3 and day 7 become
            // "03" and "07" in yyyy-MM-dd.
            val year = datePicker!!.year
            val month = datePicker!!.month + 1
            val day = datePicker!!.day
            val yearStr = String.format(Locale.CHINA, "%04d", year)
            val monthStr = String.format(Locale.CHINA, "%02d", month)
            val dayStr = String.format(Locale.CHINA, "%02d", day)

            val dateStr = "$yearStr-$monthStr-$dayStr"
            // The built string is compared with DateUtils.currentDateStamp(), so both must use the
            // same yyyy-MM-dd format.
            if (DateUtils.isAfterDate(dateStr, DateUtils.currentDateStamp())) {
                toast("所选日期不能大于今天")
                return
            }

            // Rejects any date more than thirty days before today.
            if (DateUtils.isAfterDate(DateUtils.formatDateOffset(-30, Calendar.DAY_OF_MONTH), dateStr)) {
                toast("所选日期不能大于三十天前")
                return
            }

            // A start text that cannot be parsed counts as 0, so any valid end date passes. An end
            // that fails to parse also counts as 0 and is rejected whenever the start parsed.
            if (pickerMode == 2) {
                val before = this@TraceFragment.requireView().findViewById<TextView>(R.id.startTime).text
                val beforeStamp = DateUtils.parseDateToEpochSeconds(before.toString())?: 0L
                val current = DateUtils.parseDateToEpochSeconds(dateStr)?: 0L
                if (current < beforeStamp) {
                    ToastUtils.show("结束时间不能小于起始时间")
                    return
                }
            }

            if (pickerMode == 1) {
                this@TraceFragment.requireView().findViewById<TextView>(R.id.startTime).text = dateStr
            } else if (pickerMode == 2) {
                this@TraceFragment.requireView().findViewById<TextView>(R.id.endTime).text = dateStr
            }
        }

        override fun onCancel() {}
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The later removeUpdates call in onDestroy needs this instance, so the lateinit field
        // must be set here first.
        this.locationManager = TencentLocationManager.getInstance(this.activity?.applicationContext)
    }

    override fun onDestroy() {
        // The map view is destroyed and location updates are removed before the base class tears
        // down the fragment.
        this.mapView.onDestroy()
        this.locationManager.removeUpdates(this)
        super.onDestroy()
    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        Log.d(this.tag, "location changed : location -> $location error -> $error reason -> $reason")
        // Only ERROR_OK with a location moves the camera. Any other result is reported and the
        // map stays where it is.
        if (location != null && error == TencentLocation.ERROR_OK) {
            this.centerMap(location.latitude, location.longitude)
        } else {
            toast("ERROR:$reason")
            Log.i(this.tag, "get single location error -> $reason error code -> $error")
        }
    }

    override fun onPause() {
        this.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        this.mapView.onResume()
        super.onResume()
    }

    override fun onStart() {
        this.mapView.onStart()
        super.onStart()
    }

    /**
     * Status changes are only logged and never change the map.
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        Log.d(this.tag, "status update : name -> $name status -> $status desc -> $desc")
    }

    override fun onStop() {
        this.mapView.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.requireView().findViewById<Button>(R.id.back)?.let { button ->
            // Clicks are handled one at a time; the view is clickable again 500 ms after each one
            val backChannel = GlobalScope.actor<Button>(Dispatchers.Main, Channel.CONFLATED) {
                for (v in channel) {
                    // The back button removes this fragment through the host; the actor's loop
                    // then re-enables the button after the delay.
                    fragmentHost()?.remove(this@TraceFragment)
                    delay(500L)
                    button.isClickable = true
                }
            }

            button.setOnClickListener {
                button.isClickable = false
                // offer on a conflated channel never suspends and replaces any element that is
                // still waiting, so a burst of clicks yields at most one pending removal.
                backChannel.offer(button)
            }
        }

        // The toolbar's navigation icon also closes the page, but its clicks are not debounced.
        this.requireView().findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            fragmentHost()?.remove(this)
        }

        // Returning here skips the date fields, the permission request and all map setup, so map
        // stays unassigned.
        if (argId == -1 && userInfo == null) {
            toast("Data Error")
            fragmentHost()?.remove(this)
            return
        }

        userInfo?.name?.let {
            this@TraceFragment.requireView().findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title = it
        }

        val startTimeElement = requireView().findViewById<TextView>(R.id.startTime)
        val endTimeElement = requireView().findViewById<TextView>(R.id.endTime)

        // Both time arguments must be present to be used. Otherwise the range runs from
        // formatDateOffset(-1, Calendar.DAY_OF_MONTH) to today.
        if (startTimeArg != null && endTimeArg != null) {
            startTimeElement.text = startTimeArg
            endTimeElement.text = endTimeArg
        } else {
            startTimeElement.text = DateUtils.formatDateOffset(-1, Calendar.DAY_OF_MONTH)
            endTimeElement.text = DateUtils.currentDateStamp()
        }

        // Search uses the same conflated-actor debounce as back. searchTrace runs on the main
        // thread, and the button stays unclickable for 500 ms.
        this.requireView().findViewById<Button>(R.id.search)?.let { button ->
            val searchChannel = GlobalScope.actor<Button>(Dispatchers.Main, Channel.CONFLATED) {
                for (b in channel) {
                    searchTrace()
                    delay(500L)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                searchChannel.offer(button)
            }
        }

        // Location permission is requested every time the view is created. What happens on grant
        // or denial is left to the two callback classes.
        this@TraceFragment.context?.let {
            this@TraceFragment.permissionRequester = PermissionRequester(
                this@TraceFragment,
                it,
                "请授权此App必须的权限",
                PermissionRequester.LOCATION_PERMISSIONS,
                PermissionGrantedCallback(this),
                PermissionDeniedCallback(this)
            )
            this@TraceFragment.permissionRequester?.request()
        }

        startTimeElement?.let {element ->
            val startTimeHandler = GlobalScope.actor<TextView>(Dispatchers.Main, Channel.CONFLATED) {
                for (v in channel) {
                    // One picker is created lazily and shared by both fields. pickerMode, set on
                    // the next line, tells the shared listener which field to fill.
                    if (this@TraceFragment.datePicker == null) {
                        this@TraceFragment.datePicker = DatePickerHelper(v.context, pickerListener)
                    }
                    this@TraceFragment.pickerMode = 1
                    this@TraceFragment.datePicker?.show()
                    delay(500L)
                    element.isClickable = true
                }
            }

            element.setOnClickListener {
                element.isClickable = false
                startTimeHandler.offer(element)
            }
        }

        endTimeElement?.let {element ->
            val endTimeHandler = GlobalScope.actor<TextView>(Dispatchers.Main, Channel.CONFLATED) {
                for (v in channel) {
                    if (this@TraceFragment.datePicker == null) {
                        this@TraceFragment.datePicker = DatePickerHelper(v.context, pickerListener)
                    }
                    // Mode 2 also turns on the listener's check that the end date is not before
                    // the start date.
                    this@TraceFragment.pickerMode = 2
                    this@TraceFragment.datePicker?.show()
                    delay(500L)
                    element.isClickable = true
                }
            }

            element.setOnClickListener {
                element.isClickable = false
                endTimeHandler.offer(element)
            }
        }

        this@TraceFragment.context?.let {
            // The lazily created map view is attached to the container here. Its map is fetched
            // with the maximum zoom capped at 16.
            this@TraceFragment.requireView().findViewById<FrameLayout>(R.id.mapContainer).addView(this.mapView)
            this@TraceFragment.map = this@TraceFragment.mapView.map.apply {
                this@apply.setMaxZoomLevel(16)
            }

            this@TraceFragment.map.uiSettings.apply {
                this@apply.setLogoScale(0.7f)
                this@apply.setScaleViewEnabled(true)
            }

            // Further map work on load is delegated to MapLoadedListener, which gets this
            // fragment.
            this@TraceFragment.map.addOnMapLoadedCallback(MapLoadedListener(this))
        }
    }

    /**
     * Moves the camera without animation. It keeps the current zoom and passes 0 for the two
     * remaining camera angles, so any tilt or rotation is reset.
     */
    fun centerMap(latitude: Double, longitude: Double) {
        val latlng = LatLng(latitude, longitude)
        val zoom = this.map.cameraPosition.zoom
        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                latlng,
                zoom,
                0f,
                0f
            )
        ))
    }

    /**
     * On the first call after marker is cleared, it wipes all overlays, including any polyline,
     * and adds a centered flat marker. Later calls only move that marker.
     */
    fun updateMarker(latitude: Double, longitude: Double) {
        if (this.marker == null) {
            this.map.clearAllOverlays()
            val latlng = LatLng(latitude, longitude)
            val markerOptions = MarkerOptions(latlng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).flat(true)
                .clockwise(false)

            this.marker = this.map.addMarker(markerOptions)
            return
        }

        this.marker?.position = LatLng(latitude, longitude)
    }

    /**
     * Reads both date fields again at search time. If either one fails to parse, nothing is
     * launched and the user is asked to pick again.
     */
    fun searchTrace() {
        val startTime = this.requireView().findViewById<TextView>(R.id.startTime).text
        val endTime = this.requireView().findViewById<TextView>(R.id.endTime).text
        val st = DateUtils.parseDateToEpochSeconds(startTime.toString())
        val et = DateUtils.parseDateToEpochSeconds(endTime.toString())
        if (st != null && et != null) {
            // The coroutine takes the end stamp before the start stamp.
            this.launchWithContext(SearchTraceCoroutine(this, et, st))
        } else {
            toast("请重新选择正确的日期")
        }
    }

    /**
     * Replaces the drawn trace: no point leaves the map empty, a single point gets a centered
     * marker and no line. Forgetting the marker makes updateMarker clear the old trace too.
     */
    fun drawRoute(route: List<LatLng>) {
        // Forgetting the marker means a later updateMarker clears overlays, even though the route
        // below adds a marker that is never stored here.
        this.marker = null
        if (route.isEmpty()) return this.map.clearAllOverlays()
        if (route.size == 1) {
            val latitude = route[0].latitude
            val longitude = route[0].longitude
            this.centerMap(latitude, longitude)
            this.updateMarker(latitude, longitude)
        } else {
            this.map.clearAllOverlays()
            this.map.addPolyline(
                PolylineOptions()
                .addAll(route)
                .color(Color.parseColor("#B452D6"))
                .arrow(true)
                .arrowSpacing(30)
                .width(25F))
            // The camera animates to fit every route point, with 50 pixels of padding around the
            // bounds.
            this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(route).build(), 50))

            // This marker starts at the first point and moves along the whole route in 5000 ms. It
            // is separate from the single-point marker field.
            val markerOptions = MarkerOptions(route[0]).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).flat(true)
                .clockwise(false)
            val marker = this.map.addMarker(markerOptions)
            val markerTranslateAnimator = MarkerTranslateAnimator(
                marker,
                5000,
                route.toTypedArray(),
                true
            )
            markerTranslateAnimator.startAnimation()
        }
    }

    companion object {

        /**
         * Only userInfo is stored, so argId is -1 and a null userInfo makes the page close itself.
         * A new fragment has no arguments, so a fresh Bundle is used.
         */
        fun newInstance(userInfo: UserInfo?): TraceFragment {
            val fragment = TraceFragment()
            val args = fragment.arguments?: Bundle()
            args.putParcelable("userInfo", userInfo)
            fragment.arguments = args
            return fragment
        }

        /**
         * Coordinates are stored only when non-null. Even so, once arguments exist, latitudeArg
         * and longitudeArg read a missing coordinate as 0.0.
         */
        fun newInstanceAt(userInfo: UserInfo, latitude: Double?, longitude: Double?): TraceFragment {
            val fragment = TraceFragment()
            val bundle = fragment.arguments?: Bundle()
            bundle.putParcelable("userInfo", userInfo)
            latitude?.let { bundle.putDouble("latitude", it) }
            longitude?.let { bundle.putDouble("longitude", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * BaseFragment inflates this layout, which must contain the back, toolbar, startTime, endTime,
     * search and mapContainer views looked up above.
     */
    override val layoutId: Int
        get() = R.layout.activity_trace
}
