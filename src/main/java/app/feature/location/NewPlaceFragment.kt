/*
 * Shows a form and map for creating or editing a place with a name, address and radius, then hands
 * a valid form to SubmitPlaceRequest. Arguments from newInstance are read lazily. onViewCreated
 * requests location permission, wires the toolbar, radius seek bar, address watcher and
 * my-location button, and mounts the lazily made map view into its container. The fragment's own
 * lifecycle callbacks drive the map view. The my-location actor moves the single marker through
 * updateMarker. PlaceTextWatcher reads ignoreTextChange and replaces searchJob, while
 * showSuggestions replaces suggestionPopup.
 */
package app.feature.location

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import android.widget.SeekBar
import android.widget.TextView
import app.R
import app.me.click.UserInfo
import app.util.toast
import app.util.toastRes
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import lib.core.android.extension.permission.PermissionRequester
import androidx.fragment.app.activityViewModels
import lib.app.framework.fragment.BaseFragment

class NewPlaceFragment : BaseFragment() {

    /**
     * Null when the fragment was built without a user; onViewCreated then shows an error and
     * closes the page.
     */
    val userInfoLazy by lazy { arguments?.getParcelable<UserInfo?>("userinfo") }
    private val isEditLazy by lazy { arguments?.getBoolean("edit") ?: false }
    /**
     * Only read in edit mode; newInstance may store null here.
     */
    private val placeLazy by lazy { arguments?.getParcelable<PosPlace?>("place") }

    /**
     * Plain getters over the lazy reads, so each bundle value is unparcelled at most once.
     */
    val place get() = placeLazy
    val isEdit get() = isEditLazy
    override val layoutId = R.layout.fragment_place_new

    // Made on first use, so the lifecycle calls below also work when the page closes itself early.
    val mapView by lazy { TextureMapView(requireContext()) }
    /**
     * Assigned only at the end of onViewCreated, after the user check has passed; updateMarker
     * needs it to be set.
     */
    lateinit var map: TencentMap

    lateinit var permissionRequest: PermissionRequester
    @JvmField
    var location: LatLng? = null
    /**
     * Created on the first non-null updateMarker call, then only moved.
     */
    var marker: Marker? = null

    val TAG = "NEW_PLACE"

    val viewModel: PlaceViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        TencentLocationManager.getInstance(context?.applicationContext)
    }

    /**
     * Dismisses any open suggestion list so its window does not outlive the fragment.
     */
    override fun onDestroy() {
        mapView.onDestroy()
        suggestionPopup?.dismiss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The map view lives as long as the fragment, not its view. A view that still has a parent
        // cannot be added again, so detaching it here lets a recreated view add it to a new
        // container.
        view?.findViewById<FrameLayout?>(R.id.mapContainer)?.removeAllViews()
        super.onDestroyView()
    }

    /**
     * Each of these callbacks forwards to the map view so it pauses, resumes, starts and stops
     * with the fragment.
     */
    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mapView.onResume()
        super.onResume()
    }

    override fun onStart() {
        mapView.onStart()
        super.onStart()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.run {
            // Asks for location permission right away; the result arrives through the granted or
            // denied callback, each given this fragment.
            permissionRequest = PermissionRequester(
                this@NewPlaceFragment,
                this,
                getString(R.string.open_permission_reason),
                PermissionRequester.LOCATION_PERMISSIONS,
                PermissionGrantedCallback(this@NewPlaceFragment),
                PermissionDeniedCallback(this@NewPlaceFragment)
            )
                .also { it.request() }
        }

        val userInfo = userInfoLazy
        // Without user info nothing below is wired up.
        if (userInfo == null) {
            toast("DATA ERROR")
            fragmentHost()?.remove(this)
            return
        }

        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                // Checks run in order and stop at the first failure: radius, then name, then the
                // place being edited, then the chosen location and address text. The radius is
                // progress times ten, so progress 0 gives 0 and is rejected.
                R.id.done -> {
                    val place = requireView().findViewById<TextInputEditText>(R.id.placeInputEditText).text?.toString()?.trim()
                    if (requireView().findViewById<SeekBar>(R.id.regionSeek).progress * 10 <= 0) {
                        toast(getString(R.string.invalid_range_prompt))
                    } else {
                        val radius = requireView().findViewById<SeekBar>(R.id.regionSeek).progress * 10
                        val name = requireView().findViewById<TextInputEditText>(R.id.placeNameInputEditText).text?.toString()?.trim()
                        if (name.isNullOrEmpty()) {
                            toast(getString(R.string.invalid_name_prompt))
                        } else {
                            // The property is named explicitly because the local place string
                            // shadows it.
                            if (isEdit && this@NewPlaceFragment.place == null) {
                                toast("DATA ERROR")
                            } else {
                                if (location == null || place.isNullOrEmpty()) {
                                    toast(getString(R.string.invalid_address_prompt))
                                } else {
                                    launchWithContext(SubmitPlaceRequest(this@NewPlaceFragment, place, name, radius))
                                }
                            }
                        }
                    }
                    // The done item is reported as handled even when validation fails.
                    true
                }
                else -> false
            }
        }

        requireView().findViewById<FloatingActionButton?>(R.id.myLocationButton)?.apply {
            // Clicks are queued into a conflated actor; the button stays disabled until the move has settled
            val channel = GlobalScope.actor<View>(context = Dispatchers.Main, capacity = Channel.CONFLATED) {
                for (v in channel) {
                    (v as FloatingActionButton).run {
                        // When no location is known the marker stays put, but the button is still
                        // re-enabled after the delay.
                        LocationHolder.lastLocation?.run {
                            updateMarker(LatLng(latitude, longitude))
                        }
                        // Keeps the button unclickable for half a second after each move, so taps
                        // during the camera animation are dropped.
                        delay(500)
                        isClickable = true
                    }
                }
            }

            // The same button is both the one disabled and the one sent to the actor, which
            // re-enables it.
            setOnClickListener(MyLocationClickListener(this, true, channel, this))
        }

        requireView().findViewById<SeekBar>(R.id.regionSeek).apply { setOnSeekBarChangeListener(RegionSeekListener(this@NewPlaceFragment)) }
        // Set after the listener is attached, so that listener also sees this initial change;
        // progress 30 is formatted into the label as 300.
        requireView().findViewById<SeekBar>(R.id.regionSeek).progress = 30
        requireView().findViewById<TextView?>(R.id.seekMeters)?.text = getString(R.string.seek_region_prompt, requireView().findViewById<SeekBar>(R.id.regionSeek).progress * 10)

        if (isEdit) {
            // This return also skips the address watcher and the map setup below.
            if (place == null) {
                toast("DATA ERROR")
                return
            }

            requireView().findViewById<TextInputEditText>(R.id.placeNameInputEditText).setText(place?.name ?: "")
            requireView().findViewById<TextInputEditText>(R.id.placeInputEditText).setText(place?.address ?: "")
            // The stored radius becomes seek progress by integer division, so 255 becomes 25 and
            // is saved as 250; a missing radius gives 0.
            requireView().findViewById<SeekBar>(R.id.regionSeek).progress = (place?.radius ?: 0) / 10
        }

        // Attached after the edit-mode text is set, so prefilling the address does not start a
        // search.
        requireView().findViewById<TextInputEditText>(R.id.placeInputEditText).addTextChangedListener(PlaceTextWatcher(this))

        context?.run {

            // Added in code rather than in the layout, which is why onDestroyView removes it.
            requireView().findViewById<FrameLayout>(R.id.mapContainer).addView(mapView)
            map = mapView.map.apply {
                uiSettings.isCompassEnabled = true
                uiSettings.isScaleViewEnabled = true
                isPoisEnabled = true

                addOnMapLoadedCallback(MapLoadedCallback(this@NewPlaceFragment))
                setOnMapClickListener(MapClickCallback(this@NewPlaceFragment))
            }
        }
    }

    /**
     * A null coordinate only shows the invalid address message.
     */
    fun updateMarker(latLng: LatLng?) {
        latLng?.run {
            marker ?: run {
                marker = map.addMarker(
                    MarkerOptions(this)
                        .icon(BitmapDescriptorFactory.defaultMarker(Color.BLUE))
                )
            }

            // Zoom 17 with no tilt or bearing; setting the position after a fresh marker is
            // harmless because it is already there.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(this, 17f, 0f, 0f)))
            marker?.position = this
        } ?: kotlin.run {
            toastRes(R.string.invalid_address_prompt)
        }
    }

    /**
     * Lets one programmatic text change skip the search; PlaceTextWatcher clears it when it sees
     * it.
     */
    var ignoreTextChange = false
    /**
     * The pending debounced search; each edit cancels and replaces it.
     */
    var searchJob: Job? = null
    @JvmField
    var suggestionPopup: ListPopupWindow? = null

    fun showSuggestions(data: List<String>, onItemSelected: (Int) -> Unit) {
        context?.run {
            // Only one suggestion list is shown at a time; the old one is closed before the new
            // one replaces it.
            suggestionPopup?.run { if (isShowing) dismiss() }
            suggestionPopup = ListPopupWindow(this).apply {
                setAdapter(ArrayAdapter<String>(this@run, R.layout.item_auto_complete, R.id.text, data))
                setAnchorView(this@NewPlaceFragment.view?.findViewById<TextInputEditText>(R.id.placeInputEditText))

                // Modal, so a tap outside closes the list instead of reaching the form.
                isModal = true
                // Selection goes through PlaceItemClickListener, which also gets the data and the
                // caller's callback.
                setOnItemClickListener(PlaceItemClickListener(this@NewPlaceFragment, this@run, data, onItemSelected))

                show()
            }
        }
    }

    companion object Factory {
        fun newInstance(userInfo: UserInfo, isEdit: Boolean, place: PosPlace?): NewPlaceFragment {
            return NewPlaceFragment().apply {
                // Reuses any arguments already set on the new instance; place may be null for a
                // new entry.
                arguments = (this.arguments ?: Bundle()).apply {
                    putParcelable("userinfo", userInfo)
                    putBoolean("edit", isEdit)
                    putParcelable("place", place)
                }
            }
        }
    }
}
