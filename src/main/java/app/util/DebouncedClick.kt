package app.util

import android.view.View
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay

/** An actor body: handles each click with [onClick], then makes [view] clickable again after 500 ms. */
abstract class DebouncedClick(private val view: View, private val clickable: Boolean) : suspend (ActorScope<View>) -> Unit {
    abstract suspend fun onClick()

    override suspend fun invoke(scope: ActorScope<View>) {
        for (clicked in scope.channel) {
            onClick()
            delay(500)
            if (clickable) view.isClickable = true
        }
    }
}
