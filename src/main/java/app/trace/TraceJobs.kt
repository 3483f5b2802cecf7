package app.trace

import android.content.Context
import android.os.Looper
import app.R
import app.core.network.AppApi
import app.core.network.requestWithSid
import app.util.toast
import app.util.toastRes
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Loads the trace between [start] and [end] (seconds; the end day is included) for the page's
 * user, or the trace with the page's id, and draws it.
 */
class SearchTraceCoroutine(private val fragment: TraceFragment, private val end: Long, private val start: Long) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        val userId = fragment.userInfo?.id
        val result = requestWithSid { sid ->
            if (userId == null) AppApi.getApi().traceById(sid, fragment.argId) else AppApi.getApi().trace(sid, userId, start, end)
        }
        val points = result.data ?: return result.msg.toast()
        fragment.drawRoute(points.map { LatLng(it.lat, it.lng) })
        if (points.isEmpty()) toastRes(R.string.trace_empty)
    }
}

/**
 * When the map is ready, a page opened with dates or a trace id draws that trace, and a page
 * opened at a person's last position shows it.
 */
class MapLoadedListener(private val fragment: TraceFragment) : TencentMap.OnMapLoadedCallback {
    override fun onMapLoaded() {
        if (fragment.argId != -1 || fragment.arguments?.containsKey("end_time") == true) fragment.searchTrace()
        val latitude = fragment.latitudeArg ?: return
        val longitude = fragment.longitudeArg ?: return
        if (latitude == 0.0 && longitude == 0.0) return
        fragment.centerMap(latitude, longitude)
        fragment.updateMarker(latitude, longitude)
    }
}

/** With the location permission the map centres on a fresh fix (the page's onLocationChanged). */
class PermissionGrantedCallback(private val fragment: TraceFragment) : () -> Unit {
    override fun invoke() {
        TencentLocationManager.getInstance(fragment.requireContext().applicationContext)
            .requestSingleFreshLocation(null, fragment, Looper.getMainLooper())
    }
}

class PermissionDeniedCallback(fragment: TraceFragment) : () -> Unit {
    override fun invoke() = toastRes(R.string.please_open_permission)
}
