package pub.fury.app.host

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The backend's base URLs (https://host), the first one is used. */
object BootHosts {
    var urls: Array<String> = emptyArray()
}

/** How requests find the session, the host, and what happens when the session expires. */
object HostConfig {
    /** When true, the host saved by the last boot is used instead of [BootHosts.urls]. */
    var useSavedHosts = true
    var sidProvider: (() -> String?)? = null
    var onSessionExpired: (suspend () -> Unit)? = null

    private var expiring: Job? = null

    /** Runs [onSessionExpired] once, however many requests found the session expired. */
    fun sessionExpired() {
        if (expiring?.isActive == true) return
        expiring = GlobalScope.launch(Dispatchers.Main) { onSessionExpired?.invoke() }
    }
}
