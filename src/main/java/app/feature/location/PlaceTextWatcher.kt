/*
 * Debounces address input: each edit cancels the previous search job and starts one that waits a
 * second, then searches points of interest in the city of the last known location.
 */
package app.feature.location

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PlaceTextWatcher(private val fragment: NewPlaceFragment) : TextWatcher {

    override fun afterTextChanged(edit: Editable?) {
        // A flagged change is skipped once and the flag reset, so the next edit searches again.
        if (fragment.ignoreTextChange) {
            fragment.ignoreTextChange = false
            return
        }

        fragment.searchJob?.run {
            cancel()
            fragment.searchJob = null
        }

        // Searches only once typing has paused for a second
        fragment.searchJob = fragment.launch {
            fragment.ensureActive()
            // A cancelled job ends in this delay, so only the last edit within a second reaches
            // the search.
            delay(1000)
            // The live Editable is read after the wait, so the search uses the latest text.
            val keywords = edit?.toString()?.trim() ?: return@launch

            // No known location or city means no search.
            LocationHolder.lastLocation?.city?.run {
                Log.d(fragment.TAG, "search pois keywords -> $keywords city -> $this")

                when {
                    isEmpty() -> Log.i(fragment.TAG, "search pois city is empty string")
                    else -> fragment.launchWithContext { fragment.poiSearchCoroutine(this, keywords) }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
