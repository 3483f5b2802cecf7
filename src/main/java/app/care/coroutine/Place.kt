/*
 * Holds the care list for its page. refresh loads the list in viewModelScope; a success replaces
 * records, while a failure only shows a toast and keeps the previous list.
 */
package app.care.coroutine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.toast
import kotlinx.coroutines.launch
import pub.fury.net.result.ApiResult

/** The care list page's records, loaded from the backend. */
class Place : ViewModel() {
    val records = MutableLiveData<List<CareUserRecord>>()

    fun refresh() {
        viewModelScope.launch {
            when (val result = LocationRepository.getInstance().careList()) {
                is ApiResult.Success -> records.value = result.data
                is ApiResult.Failure -> result.error.toast()
            }
        }
    }
}
