/*
 * Covers the profile tab. It checks what a logged-in user sees before and after becoming VIP, the
 * free trial entry that the backend config turns on, where each button leads, the recorded trace
 * list and the logged-out behaviour. showProfile selects the tab, and profile finds the
 * ProfileFragment's view again on each read. shown compares a view's visibility with VISIBLE, so
 * GONE and INVISIBLE both count as hidden. back pairs onBackPressed with a pump, so each button
 * round starts again on the profile.
 */
package app.me.click

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.MainViewModel
import app.feature.location.check.CheckLocationFragment
import app.home.SettingsFragment
import app.payment.vip.VipFragment
import app.trace.TraceFragment
import com.google.android.material.appbar.MaterialToolbar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.valvivex.gpsapp.feature.account.LoginRoute
import com.valvivex.gpsapp.feature.history.HistoryListFragment
import com.valvivex.gpsapp.feature.location.select.SelectCareUserFragment
import com.valvivex.gpsapp.feature.share.WxShare
import event.PageEvent
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import lib.common.framework.ui.web.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileFragmentTest : AppTest() {
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]
    private val profile get() = home()!!.childFragmentManager.fragments.filterIsInstance<ProfileFragment>().first().requireView()

    private fun showProfile() {
        home()!!.bottomNavigationView.selectedItemId = 0x7f0a0188
        pump(300)
    }

    private fun shown(id: Int) = profile.findViewById<View>(id).visibility == View.VISIBLE

    private fun back() {
        activity.onBackPressed()
        pump(300)
    }

    @Test
    fun theProfileShowsTheMaskedUserAndTheChargeBoxThenTheVipBox() {
        startLoggedIn()
        showProfile()
        assertEquals("VERSION 1.3.9", profile.findViewById<TextView>(R.id.appVersion).text.toString())
        // The phone shows its first three and last four digits, with four stars between them.
        assertEquals("138****5678", profile.findViewById<TextView>(R.id.phoneNumber).text.toString())
        assertEquals("ID:${viewModel.userId}", profile.findViewById<TextView>(R.id.userIdText).text.toString())
        assertEquals(viewModel.userInfo.value!!.name, profile.findViewById<TextView>(R.id.userName).text.toString())
        assertFalse(shown(R.id.loginQuick))
        // Without VIP, the charge box and the unlock button show, while the trial entry and the
        // VIP info stay hidden.
        assertTrue(shown(R.id.vipChargeContainer) && shown(R.id.unlockVip) && !shown(R.id.freeTrails) && !shown(R.id.vipInfoContainer))
        // One service message on the server must appear as a count of 1 once the profile has
        // refreshed.
        server.addServiceMessage(viewModel.userId!!)
        viewModel.refreshUserProfile()
        pumpUntil { shown(R.id.cs_notice_num) }
        assertEquals("1", profile.findViewById<TextView>(R.id.cs_notice_num).text.toString())
        becomeVip()
        pumpUntil { shown(R.id.vipInfoContainer) }
        assertFalse(shown(R.id.vipChargeContainer))
        assertEquals("VIP会员", profile.findViewById<TextView>(R.id.vipTitle).text.toString())
        // The expiry is 365 days after now, 365 × 86,400,000 ms. The Long suffix keeps the
        // product, 31,536,000,000, from overflowing Int.
        val expiry = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + 365 * 86_400_000L))
        assertEquals("${expiry}到期", profile.findViewById<TextView>(R.id.vipRemindTimes).text.toString())
        assertTrue(shown(R.id.vipTag))
    }

    @Test
    fun theFreeTrialShowsWhenTheSettingsAllowIt() {
        startLoggedIn()
        // The config file's free-trial flag is switched to true and served, and the activity is
        // destroyed and started again, so the new start sees that config.
        val config = java.io.File("stubs/backend/backend/config.json").readText().replace("\"can_try_for_free\": false", "\"can_try_for_free\": true")
        server.setConfigJson(config)
        controller!!.pause().stop().destroy()
        startApp()
        // The fresh start opens the VIP page, which is closed before the profile is shown.
        closeVipPage()
        showProfile()
        pumpUntil { shown(R.id.freeTrails) }
        assertFalse(shown(R.id.unlockVip))
        click(profile.findViewById(R.id.freeTrails))
        assertTrue(page() is VipFragment)
    }

    @Test
    fun eachButtonOpensItsPage() {
        startLoggedIn()
        fix(39.9, 116.4)
        showProfile()
        for ((id, type) in listOf(R.id.checkTALocation to CheckLocationFragment::class.java, R.id.unlockVip to VipFragment::class.java,
                R.id.locationAlert to SelectCareUserFragment::class.java, R.id.setting to SettingsFragment::class.java)) {
            click(profile.findViewById(id))
            assertEquals(type, page()!!.javaClass)
            back()
            closeVipPage()
        }
        // Each help entry opens WebFragment with its URL and must use the clicked entry's own text
        // as the toolbar title.
        for ((id, url) in listOf(R.id.commonHelp to "https://help.example/qa", R.id.course to "https://help.example/guide",
                R.id.customService to "https://help.example/service")) {
            click(profile.findViewById(id))
            val web = pageAs<WebFragment>().requireView()
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            assertEquals((profile.findViewById<TextView>(id)).text.toString(), web.findViewById<MaterialToolbar>(R.id.toolbar).title.toString())
            back()
        }
        // Both the nickname and the avatar open ModifyNameDialog.
        for (id in listOf(R.id.modifyNickname, R.id.avatar)) {
            click(profile.findViewById(id))
            assertTrue(dialog() is ModifyNameDialog)
            dialog()!!.dismissAllowingStateLoss()
            pump(100)
        }
        val sent = mutableListOf<Any>()
        // WxShare.api is replaced by a proxy that records each sendReq argument and answers true,
        // so sharing is checked without the WeChat app.
        WxShare.api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += args[0]
            true
        } as IWXAPI
        click(profile.findViewById(R.id.shareTo))
        // single() requires exactly one request to have been sent.
        val message = (sent.single() as SendMessageToWX.Req).message
        assertEquals(activity.getString(R.string.share_link_text), (message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals(activity.getString(R.string.app_name), message.title)
    }

    @Test
    fun myTraceListsTheRecordedDaysAndOpensOne() {
        startLoggedIn()
        val now = System.currentTimeMillis() / 1000
        server.report(viewModel.userId!!, 39.9, 116.4, "北京市", "北京市东城区", now - 120)
        server.report(viewModel.userId!!, 39.91, 116.41, "北京市", "北京市东城区", now - 60)
        showProfile()
        click(profile.findViewById(R.id.myTrace))
        val history = pageAs<HistoryListFragment>().requireView()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        pumpUntil { texts(history).any { it.startsWith(today) } }
        // The row whose text starts with today's date is found, and its check button opens that
        // day's trace.
        click(rowOf(history, texts(history).first { it.startsWith(today) }).findViewById(R.id.checkButton))
        val trace = pageAs<TraceFragment>()
        // argId is today's date formatted as yyyyMMdd and read as an Int; eight digits stay below
        // Int.MAX_VALUE.
        assertEquals(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt(), trace.argId)
        assertEquals(listOf(today, today), listOf(R.id.startTime, R.id.endTime).map { trace.requireView().findViewById<TextView>(it).text.toString() })
        val map = TraceFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(trace) as com.tencent.tencentmap.mapsdk.maps.TencentMap
        pumpUntil { map.polylines.isNotEmpty() }
        // The two reports become one polyline of exactly two points.
        assertEquals(2, map.polylines.single().points.size)
    }

    @Test
    fun loggedOutTheButtonsLeadToTheLoginOrANotice() {
        startLoggedOutHome()
        showProfile()
        assertTrue(shown(R.id.loginQuick))
        // Logged out, the user details, the ID and the nickname button are all hidden.
        assertFalse(shown(R.id.userInfoContainer) || shown(R.id.userIdText) || shown(R.id.modifyNickname))
        assertFalse(shown(R.id.vipChargeContainer) || shown(R.id.vipInfoContainer))
        click(profile.findViewById(R.id.modifyNickname))
        assertEquals(activity.getString(R.string.me_not_login_hint), toast())
        for ((id, action) in listOf(R.id.checkTALocation to "view_other_position", R.id.shareTo to "share_to", R.id.locationAlert to "set_alert_place")) {
            click(profile.findViewById(id))
            assertTrue(page() is LoginRoute)
            // The action may sit in either part of the PageEvent, so both parts are compared.
            assertTrue(interceptions().last().let { it is PageEvent && (it.first == action || it.second == action) })
            back()
        }
        // These also lead to login; no event is checked for them.
        for (id in listOf(R.id.loginQuick, R.id.myTrace, R.id.avatar)) {
            click(profile.findViewById(id))
            assertTrue(page() is LoginRoute)
            back()
        }
    }
}
