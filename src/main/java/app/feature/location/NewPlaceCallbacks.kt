package app.feature.location

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView
import app.R
import app.core.network.requestWithSid
import app.util.toast
import app.util.toastRes
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/** Adds the place, or saves the edited one, at the backend; then the place list reloads and the page closes. */
class SubmitPlaceRequest(
    private val fragment: NewPlaceFragment,
    private val address: String,
    private val name: String,
    private val radius: Int
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        val location = fragment.location ?: return
        val user = fragment.userInfoLazy ?: return
        val place = fragment.place
        val lat = location.latitude.toFloat()
        val lng = location.longitude.toFloat()
        val result = requestWithSid { sid ->
            if (fragment.isEdit && place != null) {
                LocationApi.getApi().editPlace(sid, place.id, lat, lng, radius, name, address)
            } else {
                LocationApi.getApi().addPlace(sid, lat, lng, radius, name, address, user.id)
            }
        }
        if (result.code != 0) return result.msg.toast()
        fragment.viewModel.load(user.id)
        fragment.fragmentHost()?.remove(fragment)
    }
}

/** The radius bar counts tens of metres; its label follows it. */
class RegionSeekListener(private val fragment: NewPlaceFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        fragment.view?.findViewById<TextView>(R.id.seekMeters)?.text = fragment.getString(R.string.seek_region_prompt, progress * 10)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** Once the map is ready the marker goes to the edited place or the last fix (PlaceLocationCoroutine). */
class MapLoadedCallback(private val fragment: NewPlaceFragment) : TencentMap.OnMapLoadedCallback {
    override fun onMapLoaded() {
        @Suppress("UNCHECKED_CAST")
        fragment.launchWithContext(PlaceLocationCoroutine(fragment, null) as suspend (Context) -> Unit)
    }
}

/** A tap on the map chooses the place there. */
class MapClickCallback(private val fragment: NewPlaceFragment) : TencentMap.OnMapClickListener {
    override fun onMapClick(latLng: LatLng) {
        fragment.location = latLng
        fragment.updateMarker(latLng)
    }
}

/** With the location permission, fixes start so the last fix can place the marker. */
class PermissionGrantedCallback(fragment: NewPlaceFragment) : () -> Unit {
    override fun invoke() {
        LocationHolder.startRecord()
    }
}

class PermissionDeniedCallback(fragment: NewPlaceFragment) : () -> Unit {
    override fun invoke() = toastRes(R.string.please_open_permission)
}

/** The pages that add a place. */
object LocationFactory {
    fun createAddPlacePage(userInfo: app.me.click.UserInfo) = NewPlaceFragment.newInstance(userInfo, false, null)
}

/** A POI of the search service. */
typealias Place = TencentPoiEntity
