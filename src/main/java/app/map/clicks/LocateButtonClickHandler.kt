/*
 * Runs as an actor body that reads clicked views from its channel one at a time. Each click
 * triggers the cached locate button's performClick, then waits 500 ms before handling the next
 * click.
 */
package app.map.clicks

import android.view.View
import android.widget.Button
import app.config.ResourceIds
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay

internal class LocateButtonClickHandler(val view: View, val clickable: Boolean, val mapFragment: MapFragment) : suspend (ActorScope<View>) -> Unit {
    override suspend fun invoke(scope: ActorScope<View>) {
        for (clicked in scope.channel) {
            (mapFragment.findCachedView(ResourceIds.locateToMyPosition) as Button?)?.performClick()
            // Debounce: re-enable the view after 500 ms
            delay(500)
            // When clickable is false, the view's clickable state is left unchanged.
            if (clickable) view.isClickable = true
        }
    }
}
