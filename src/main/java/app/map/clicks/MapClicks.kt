package app.map.clicks

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.R
import app.feature.location.LocationHolder
import app.trace.DatePickerHelper
import com.tencent.map.geolocation.TencentLocation
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import app.util.DebouncedClick

/** The map page's last fix. */
class LocationViewModel : ViewModel() {
    val locationData = MutableLiveData<TencentLocation>()
}

/** The locate button: the camera goes back to the last fix, keeping its zoom. */
class LocateClickCoroutine(view: View, clickable: Boolean, private val fragment: MapFragment) : DebouncedClick(view, clickable) {
    override suspend fun onClick() {
        val location = LocationHolder.lastLocation ?: return
        val zoom = fragment.map.cameraPosition.zoom
        fragment.map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(location.latitude, location.longitude), zoom, 0f, 0f)))
    }
}

/** The background-location tip: opens the app's settings, where that permission is granted. */
class GpsTipsCoroutine(view: View, clickable: Boolean, private val fragment: MapFragment, private val context: Context) : DebouncedClick(view, clickable) {
    override suspend fun onClick() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        fragment.startActivity(intent)
    }
}

/** Opens the date picker for the start (or end) date field. */
open class PickStartTimeCoroutine(view: View, clickable: Boolean, private val fragment: MapFragment) : DebouncedClick(view, clickable) {
    open val mode = MapFragment.PICK_MODE_START_TIME

    override suspend fun onClick() {
        fragment.pickMode = mode
        val picker = fragment.dateHolder ?: DatePickerHelper(fragment.requireContext(), fragment.dateSelectListener)
        fragment.dateHolder = picker
        picker.show()
    }
}

class PickEndTimeCoroutine(view: View, clickable: Boolean, fragment: MapFragment) : PickStartTimeCoroutine(view, clickable, fragment) {
    override val mode = MapFragment.PICK_MODE_END_TIME
}

/** Adds the own-position marker at [location], with the user's avatar when it can be loaded. */
class AddMarkerCoroutine(private val fragment: MapFragment, private val location: TencentLocation) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        val avatar = fragment.loadAvatar()?.let { BitmapFactory.decodeFile(it.path) }
        val point = LatLng(location.latitude, location.longitude)
        // A later fix may have added the marker while the avatar loaded.
        fragment.marker?.let { it.position = point } ?: run {
            val icon = avatar?.let { BitmapDescriptorFactory.fromBitmap(it) } ?: BitmapDescriptorFactory.fromResource(R.drawable.ic_location)
            fragment.marker = fragment.map.addMarker(MarkerOptions(point).anchor(0.5f, 0.5f).icon(icon))
        }
    }
}

/** With the location permission, fixes start. */
class PermissionGrantedAction(fragment: MapFragment) : () -> Unit {
    override fun invoke() = LocationHolder.startRecord()
}

class PermissionDeniedAction(private val fragment: MapFragment) : () -> Unit {
    override fun invoke() = fragment.onPermissionDenied()
}
