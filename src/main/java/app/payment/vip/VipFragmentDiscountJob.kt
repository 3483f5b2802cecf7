/*
 * After 100 ms, passes the fragment's charge job the time left in the stored first-entry hour, if
 * at least one second remains.
 */
package app.payment.vip

import android.content.Context
import app.alerts.AppPrefs
import kotlinx.coroutines.delay

class VipFragmentDiscountJob(private val fragment: VipFragment) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        delay(100)
        val endTime = AppPrefs.prefs?.getLong("first_enter_vip_page_time", 0L) ?: 0L
        val remaining = endTime + 3600000 - System.currentTimeMillis()
        if (remaining >= 1000) fragment.startChargeJob(remaining)
    }
}
