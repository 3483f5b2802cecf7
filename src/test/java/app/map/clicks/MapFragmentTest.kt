/*
 * Exercises MapFragment on the home screen. It covers the own marker and the camera following
 * location fixes, the background location tip, the date pickers and their limits, and the search
 * button gated on VIP. It also covers where the buttons lead with and without a login, the unread
 * badge, and the map being replaced when the view is rebuilt. map and button look the fragment and
 * its view up again on every read, so they stay valid after detach and attach. VIP state, user ID
 * and unread count come from the activity-scoped MainViewModel.
 */
package app.map.clicks

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.MainViewModel
import app.alerts.DateUtils
import app.feature.location.check.CheckLocationFragment
import app.me.click.ProfileFragment
import app.payment.vip.VipDialog
import app.payment.vip.VipFragment
import app.trace.TraceFragment
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.valvivex.gpsapp.feature.account.LoginRoute
import com.valvivex.gpsapp.feature.notice.HomePageDestination
import com.valvivex.gpsapp.feature.sos.SosNavigationAction
import event.PageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.util.Calendar

class MapFragmentTest : AppTest() {
    private val map get() = home()!!.childFragmentManager.fragments.filterIsInstance<MapFragment>().first()
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]

    private fun button(id: Int) = map.requireView().findViewById<View>(id)

    @Test
    fun theOwnMarkerFollowsTheFixesAndTheCameraTheFirstOne() {
        startLoggedIn()
        fix(39.9, 116.4)
        // The first fix moves both the marker and the camera.
        assertEquals(LatLng(39.9, 116.4), map.marker!!.position)
        assertEquals(LatLng(39.9, 116.4), map.map.cameraPosition.target)
        fix(39.91, 116.41)
        assertEquals(LatLng(39.91, 116.41), map.marker!!.position)
        // A later fix moves only the marker; the camera stays on the first fix.
        assertEquals(LatLng(39.9, 116.4), map.map.cameraPosition.target)
        // The locate button and the top bar go back to the chosen fix (the first one, until five have come).
        for (locate in listOf(R.id.locateToMyPosition, R.id.topInfoBar)) {
            // The camera is moved elsewhere first, so the return after the click can be seen.
            map.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(31.2, 121.5), 12f, 0f, 0f)))
            click(button(locate))
            pump(600)
            assertEquals(LatLng(39.9, 116.4), map.map.cameraPosition.target)
        }
    }

    @Test
    fun theBackgroundLocationTipLeadsToTheAppSettings() {
        startLoggedIn()
        val tip = button(R.id.gpsBackGroundTips)
        assertEquals(View.VISIBLE, tip.visibility)
        click(tip)
        // The tip must open the system's app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(application).nextStartedActivity.action)
    }

    /**
     * Opens the picker behind field, sets it to today plus daysFromToday and confirms with the
     * positive button. Calendar.add rolls the month and year, so in a non-leap year -31 from March
     * 10 lands on February 7.
     */
    private fun pick(field: Int, daysFromToday: Int) {
        click(button(field))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysFromToday) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pump(100)
    }

    private fun text(id: Int) = (button(id) as TextView).text.toString()

    @Test
    fun aDateAfterTodayMoreThanThirtyDaysBackOrAnEndBeforeTheStartIsRefused() {
        startLoggedIn()
        // A future day is refused with the first toast.
        pick(R.id.startTime, 1)
        assertEquals("所选日期不能大于今天", toast())
        // Thirty-one days back is refused by the thirty-day bound, while three days back is
        // accepted and shown in DateUtils' own format.
        pick(R.id.startTime, -31)
        assertEquals("所选日期不能大于三十天前", toast())
        pick(R.id.startTime, -3)
        assertEquals(DateUtils.formatDateOffset(-3, Calendar.DAY_OF_MONTH), text(R.id.startTime))
        // An end five days back lies before the start three days back, so it is refused and the
        // end field keeps today's stamp.
        pick(R.id.endTime, -5)
        assertEquals("结束时间不能小于起始时间", toast())
        assertEquals(DateUtils.currentDateStamp(), text(R.id.endTime))
    }

    @Test
    fun searchOpensTheOwnTraceWithVipOrTheVipDialogWithout() {
        startLoggedIn()
        click(button(R.id.search))
        // Without VIP, search opens VipDialog and records the map_page event.
        assertTrue(dialog() is VipDialog)
        assertEquals(PageEvent("map_page", "view_some_one_trace"), interceptions().last())
        dialog()!!.dismissAllowingStateLoss()
        becomeVip()
        // Seconds, like the report timestamps. The two reports, two minutes and one minute ago,
        // fall in the range that the trace opens with, which starts today.
        val now = System.currentTimeMillis() / 1000
        server.report(viewModel.userId!!, 39.9, 116.4, "北京市", "北京市东城区", now - 120)
        server.report(viewModel.userId!!, 39.91, 116.41, "北京市", "北京市东城区", now - 60)
        click(button(R.id.search))
        val trace = pageAs<TraceFragment>()
        assertEquals(viewModel.userInfo.value, trace.userInfo)
        assertEquals(DateUtils.currentDateStamp(), trace.requireArguments().getString("start_time"))
        // The trace page's map field is private, so it is read by reflection; the test passes once
        // the reports have been drawn as a polyline.
        val traceMap = TraceFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(trace) as TencentMap
        pumpUntil { traceMap.polylines.isNotEmpty() }
    }

    @Test
    fun loggedOutTheButtonsOpenTheLoginPage() {
        startLoggedOutHome()
        // Each button is paired with the action that must appear as the first part of the recorded
        // PageEvent.
        for ((id, action) in listOf(R.id.me to "view_my_profile", R.id.notification to "view_notification",
                R.id.addSomebody to "click_add_someone_care", R.id.sos to "send_sos", R.id.search to "view_trace")) {
            click(button(id))
            assertTrue(page() is LoginRoute)
            assertEquals(action, (interceptions().last() as PageEvent).first)
            // Back closes the login page, so the next button is clicked on the map again.
            activity.onBackPressed()
            pump(300)
        }
    }

    @Test
    fun loggedInTheButtonsOpenTheirPages() {
        startLoggedIn()
        // Without VIP, SOS leads to VipFragment; once becomeVip has run, the same button leads to
        // SosNavigationAction.
        for ((id, type) in listOf(R.id.me to ProfileFragment::class.java, R.id.notification to HomePageDestination::class.java,
                R.id.addSomebody to CheckLocationFragment::class.java, R.id.sos to VipFragment::class.java)) {
            click(button(id))
            assertEquals(type, page()!!.javaClass)
            activity.onBackPressed()
            pump(300)
            closeVipPage()
        }
        becomeVip()
        click(button(R.id.sos))
        assertTrue(page() is SosNavigationAction)
    }

    @Test
    fun theUnreadBadgeHidesAtZeroAndStopsAt99() {
        startLoggedIn()
        val badge = button(R.id.noticeDot) as TextView
        // Zero hides the badge; 150 shows it with the text capped at 99.
        viewModel.unreadCount.value = 0
        assertEquals(View.GONE, badge.visibility)
        viewModel.unreadCount.value = 150
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("99", badge.text.toString())
    }

    @Test
    fun aNewViewDestroysTheMapViewOfTheOldOne() {
        startLoggedIn()
        val page = map
        val old = page.map
        old.addMarker(MarkerOptions(LatLng(39.9, 116.4)))
        // Detaching and attaching again rebuilds the view, so map must be a new instance and the
        // old one must have lost its markers.
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        assertTrue(page.map !== old && old.markers.isEmpty())
    }
}
