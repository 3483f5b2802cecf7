package pub.fury.im.common.base

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The Application, with a scope for work that outlives any page. */
class ScopedApp : Application(), CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main
}
