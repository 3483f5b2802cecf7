/*
 * Searches places by keyword within a region and offers their titles as suggestions. Choosing one
 * stores its coordinates in the fragment, puts its title in the place input and moves the marker.
 * The call is enqueued, so the function returns before the response arrives, and the response is
 * handled only in the callback.
 */
package app.feature.location

import android.util.Log
import app.R
import app.config.ApiHosts
import app.util.toast
import com.google.android.material.textfield.TextInputEditText
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal suspend fun NewPlaceFragment.poiSearchCoroutine(region: String, keyword: String) {
    // Requests the first page of up to five places, nearest first.
    LocationApi.getApi().searchPlaces(
        url = ApiHosts.poiSearchUrl,
        boundary = "region($region,0)",
        keyword = keyword,
        pageSize = 5,
        pageIndex = 1,
        orderBy = "_distance",
        key = "YOUR_TENCENT_MAP_KEY").enqueue(object : Callback<TencentPoisResp> {
        override fun onFailure(call: Call<TencentPoisResp>, t: Throwable) {
            t.message.toast()
            Log.e(TAG, "error ${t.message}")
        }

        override fun onResponse(call: Call<TencentPoisResp>, response: Response<TencentPoisResp>) {
            val poiSearch = response.body()?.list
            // A missing body and an empty list both lead to the same no-result toast.
            if (poiSearch.isNullOrEmpty()) {
                R.string.location_no_result.toast()
            } else {
                // The picked index maps back to poiSearch because map keeps the list order.
                showSuggestions(poiSearch.map { it.title }) {
                    poiSearch[it].let { place ->
                        location = LatLng(place.location.lat, place.location.lng)
                        ignoreTextChange = true
                        view?.findViewById<TextInputEditText>(R.id.placeInputEditText)!!.setText(place.title)
                        // Move the cursor to the end of the text just set
                        view?.findViewById<TextInputEditText>(R.id.placeInputEditText)?.apply {
                            setSelection(text?.length ?: 0)
                        }
                        updateMarker(location)
                    }
                }
            }
        }
    })
}
