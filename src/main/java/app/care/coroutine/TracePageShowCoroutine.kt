/*
 * Reads the fragment's activity, host and userViewModel and passes all three to
 * navigateToLoginPage in that order.
 */
package app.care.coroutine

import android.content.Context
import com.valvivex.gpsapp.feature.navigateToLoginPage

suspend fun Context.tracePageShow(fragment: CareFragment) {
    val activity = fragment.activity
    val host = fragment.fragmentHost()
    val mainViewModel = fragment.userViewModel
    navigateToLoginPage(activity, host, mainViewModel)
}
