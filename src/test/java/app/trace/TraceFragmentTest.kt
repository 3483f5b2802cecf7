/*
 * Tests the trace page for a cared-for user. It covers the route drawn between the chosen dates,
 * how a route, a single point and no points replace each other on the map, the error path for
 * missing arguments, and the camera following a fresh fix. openMomsTrace links the two users on
 * the test server, reports one position and opens the trace from the user's row in the care list.
 * It keeps that user's ID in mom for later reports. map reads the fragment's private map field by
 * reflection on each call.
 */
package app.trace

import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.DateUtils
import app.alerts.MainViewModel
import app.care.coroutine.CareFragment
import com.google.android.material.appbar.MaterialToolbar
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pub.fury.app.router.withArgs
import testsupport.AppTest
import java.util.Calendar

class TraceFragmentTest : AppTest() {
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]
    private var mom = 0L
    /**
     * Epoch seconds, the unit the report timestamps use.
     */
    private val now get() = System.currentTimeMillis() / 1000

    private fun map(trace: TraceFragment) = TraceFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(trace) as TencentMap

    /** The trace of 妈妈 (cared for, online), opened from her row in the care list. */
    private fun openMomsTrace(): TraceFragment {
        startLoggedIn()
        mom = server.createPhoneUser("13900001111", "妈妈")
        // The logged-in user invites by phone; the invited user reads the first entry of their
        // care list and accepts it by its id.
        server.requestAs(viewModel.userId!!, "care/invite", mapOf("user_id" to "", "phone" to "13900001111"))
        val invite = (server.requestAs(mom, "care/list", emptyMap()) as List<*>).first() as Map<*, *>
        server.requestAs(mom, "care/answer", mapOf("id" to invite["id"].toString(), "agree" to "true"))
        // One report a minute ago gives the trace a last known position.
        server.report(mom, 39.915, 116.404, "北京市", "北京市东城区王府井大街1号", now - 60)
        home()!!.bottomNavigationView.selectedItemId = 0x7f0a0157
        pump(300)
        val list = home()!!.childFragmentManager.fragments.filterIsInstance<CareFragment>().first().requireView()
        pumpUntil { "妈妈" in texts(list) }
        click(rowOf(list, "妈妈"))
        return pageAs()
    }

    private fun search(trace: TraceFragment) {
        click(trace.requireView().findViewById<Button>(R.id.search))
        pump(500)
    }

    @Test
    fun theTraceBetweenTheDatesIsDrawnAsARouteWithAMovingMarker() {
        val trace = openMomsTrace()
        server.report(mom, 39.916, 116.405, "北京市", "北京市东城区王府井大街5号", now - 30)
        val view = trace.requireView()
        assertEquals("妈妈", view.findViewById<MaterialToolbar>(R.id.toolbar).title)
        // The date range opens as yesterday to today.
        assertEquals(DateUtils.formatDateOffset(-1, Calendar.DAY_OF_MONTH), view.findViewById<TextView>(R.id.startTime).text.toString())
        assertEquals(DateUtils.currentDateStamp(), view.findViewById<TextView>(R.id.endTime).text.toString())
        search(trace)
        pumpUntil { map(trace).polylines.isNotEmpty() }
        // Both reports appear in time order as the polyline's two points.
        assertEquals(listOf(LatLng(39.915, 116.404), LatLng(39.916, 116.405)), map(trace).polylines.single().points)
        pump(5_000)
        // After five seconds, the moving marker must have reached the last point.
        assertEquals(LatLng(39.916, 116.405), map(trace).markers.single().position)
    }

    @Test
    fun aRouteThenOnePointThenNoPointEachReplaceWhatTheMapShows() {
        val trace = openMomsTrace()
        val view = trace.requireView()
        // A range of today alone holds one report, so only a marker is expected.
        view.findViewById<TextView>(R.id.startTime).text = DateUtils.currentDateStamp()
        search(trace)
        pumpUntil { map(trace).markers.isNotEmpty() }
        val yesterday = DateUtils.formatDateOffset(-1, Calendar.DAY_OF_MONTH)
        // The two reports lie one and two hours after the epoch second that yesterday's stamp
        // parses to, inside a range that starts yesterday.
        val yesterdayStart = DateUtils.parseDateToEpochSeconds(yesterday)!!
        server.report(mom, 39.90, 116.40, "北京市", "北京市东城区", yesterdayStart + 3_600)
        server.report(mom, 39.91, 116.41, "北京市", "北京市东城区", yesterdayStart + 7_200)
        view.findViewById<TextView>(R.id.startTime).text = yesterday
        search(trace)
        pumpUntil { map(trace).polylines.isNotEmpty() }
        view.findViewById<TextView>(R.id.startTime).text = DateUtils.currentDateStamp()
        search(trace)
        // Back to today: the polyline goes, and the single marker and the camera sit on the report
        // from a minute ago.
        pumpUntil { map(trace).polylines.isEmpty() }
        assertEquals(LatLng(39.915, 116.404), map(trace).markers.single().position)
        assertEquals(LatLng(39.915, 116.404), map(trace).cameraPosition.target)
        val twoDaysAgo = DateUtils.formatDateOffset(-2, Calendar.DAY_OF_MONTH)
        view.findViewById<TextView>(R.id.startTime).text = twoDaysAgo
        view.findViewById<TextView>(R.id.endTime).text = twoDaysAgo
        search(trace)
        pumpUntil { toast() == "所选日期内没有轨迹" }
        // Two days ago holds no reports, so a toast appears and the map is emptied.
        assertTrue(map(trace).markers.isEmpty() && map(trace).polylines.isEmpty())
    }

    @Test
    fun withNeitherIdNorUserThePageSaysDataErrorAndCloses() {
        startLoggedIn()
        // Only start_time is passed, so the page gets neither an ID nor a user.
        activity.navigator.start(TraceFragment().withArgs { putString("start_time", "x") })
        pump(500)
        assertEquals("Data Error", toast())
        assertFalse(page() is TraceFragment)
    }

    @Test
    fun withThePermissionTheMapCentresOnAFreshFix() {
        val trace = openMomsTrace()
        // A fresh fix recentres the trace map on it.
        fix(31.23, 121.47)
        assertEquals(LatLng(31.23, 121.47), map(trace).cameraPosition.target)
    }
}
