/*
 * Keeps one user's alert places in places. Both load and delete pass their answer to show, which
 * replaces places only for code 0 with a list. Any other answer is shown as a toast and the
 * previous list stays.
 */
package app.feature.location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.network.BaseResponse
import app.core.network.requestWithSid
import app.util.toast
import kotlinx.coroutines.launch

/** A user's alert places at the backend. */
class PlaceViewModel : ViewModel() {
    val places = MutableLiveData<List<PosPlace>>()
    private var userId: Long? = null

    fun load(userId: Long) {
        this.userId = userId
        viewModelScope.launch { show(requestWithSid { LocationApi.getApi().listPlaces(it, userId) }) }
    }

    fun delete(place: PosPlace) {
        viewModelScope.launch { show(requestWithSid { LocationApi.getApi().deletePlace(it, place.id) }) }
    }

    /** Reloads the list the place [placeId] is in. */
    fun refreshPlace(placeId: Long) {
        // Ignores placeId and reloads the list of the last loaded user. Does nothing if load has
        // never run.
        userId?.let { load(it) }
    }

    private fun show(response: BaseResponse<PosPlaceListResp>) {
        val list = response.data?.list
        if (response.code == 0 && list != null) places.value = list else response.msg.toast()
    }
}
