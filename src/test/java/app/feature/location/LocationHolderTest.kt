/*
 * Checks LocationHolder's recording: the chosen fix is uploaded every five seconds with a
 * notification shown until stopRecord, and only a filtered, most accurate fix becomes
 * lastLocation. reported() reads the user's uploaded trace back from the backend.
 */
package app.feature.location

import android.app.NotificationManager
import androidx.lifecycle.ViewModelProvider
import app.alerts.MainViewModel
import app.core.network.AppApi
import app.core.network.TracePoint
import app.core.network.requestWithSid
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

class LocationHolderTest : AppTest() {
    private fun reported(): List<TracePoint> {
        val userId = ViewModelProvider(activity)[MainViewModel::class.java].userId!!
        val now = System.currentTimeMillis() / 1000
        // Asks for the logged-in user's trace over the last 86 400 seconds (one day) up to now,
        // blocking the test thread until it answers.
        return runBlocking { requestWithSid { AppApi.getApi().trace(it, userId, now - 86400, now) } }.data!!
    }

    @Test
    fun theChosenFixIsReportedEveryFiveSecondsUntilStopped() {
        agreed()
        startApp()
        fix(39.9087, 116.3975)
        // The upload loop runs on a background dispatcher, in real time.
        pumpUntil { reported().isNotEmpty() }
        assertEquals(39.9087, reported().last().lat, 1e-4)
        val first = reported().size
        // A second upload must follow the first while recording goes on.
        pumpUntil { reported().size > first }
        val notifications = shadowOf(application.getSystemService(NotificationManager::class.java))
        // Exactly one notification is shown while recording, and stopRecord removes it.
        assertEquals(1, notifications.allNotifications.size)
        LocationHolder.stopRecord()
        assertTrue(notifications.allNotifications.isEmpty())
        val stopped = reported().size
        // Six real seconds, longer than one five-second period, must add no point after stopping.
        waitReal(6_000)
        assertEquals(stopped, reported().size)
    }

    @Test
    fun afterFiveFixesAFarOutlierIsDroppedAndTheMostAccurateFixWins() {
        agreed()
        startApp()
        val accuracies = listOf(30f, 20f, 5f, 25f, 15f)
        // Five fixes step 0.0001 north from 39.9000 with accuracies 30, 20, 5, 25 and 15, and
        // lastLocation still holds the first one after the fifth.
        accuracies.forEachIndexed { i, accuracy -> fix(39.9000 + i * 0.0001, 116.4000, accuracy) }
        assertEquals(39.9000, LocationHolder.lastLocation!!.latitude, 1e-6)
        // This sixth fix is 0.01 degrees north (about 1.1 km) and has the best accuracy, 1, yet it
        // is dropped, and the third fix (39.9002, accuracy 5) wins.
        fix(39.9100, 116.4000, 1f)
        assertEquals(39.9002, LocationHolder.lastLocation!!.latitude, 1e-6)
        assertEquals(5f, LocationHolder.lastLocation!!.accuracy)
    }
}
