/*
 * Drives the home page's care tab against the test server and reads what the list shows. A helper
 * makes the logged-in user care for a second server user, mom, and lets her report positions with
 * chosen ages. The tests cover the list's rows and its empty placeholder, how often it reloads
 * with and without VIP, and the VIP gate or login page in front of each row action. They also
 * cover answering an invitation from the list. Each gate's recorded PageEvent is checked as the
 * last of interceptions().
 */
package app.care.coroutine

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.MainViewModel
import app.feature.location.LocationHolder
import app.feature.location.NewPlaceFragment
import app.feature.location.check.CheckLocationFragment
import app.me.click.ModifyNameDialog
import app.payment.vip.VipDialog
import app.payment.vip.VipExtraDialog
import app.trace.TraceFragment
import com.valvivex.gpsapp.feature.account.LoginRoute
import event.PageEvent
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CareFragmentTest : AppTest() {
    /**
     * A getter, so each use asks ViewModelProvider again for the activity's MainViewModel.
     */
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]
    /**
     * The first CareFragment among the home page's child fragments; it fails while the care tab
     * has not been created.
     */
    private val care get() = home()!!.childFragmentManager.fragments.filterIsInstance<CareFragment>().first()
    private val list get() = care.requireView()
    /**
     * Mom's server user id, set by caresForMom; it stays 0 in tests that never call it.
     */
    private var mom = 0L

    /** The user cares for 妈妈 (invited and accepted), who reported a position a minute ago. */
    private fun caresForMom(reportedSecondsAgo: Long = 60) {
        // Invite, answer and report run in this order: the invite is made by phone with an empty
        // user_id, mom's care list then holds it, and she agrees to its id before her first
        // position.
        mom = server.createPhoneUser("13900001111", "妈妈")
        server.requestAs(viewModel.userId!!, "care/invite", mapOf("user_id" to "", "phone" to "13900001111"))
        // Takes the first entry of mom's care list as the invitation, so this relies on her having
        // just this one.
        val invite = (server.requestAs(mom, "care/list", emptyMap()) as List<*>).first() as Map<*, *>
        server.requestAs(mom, "care/answer", mapOf("id" to invite["id"].toString(), "agree" to "true"))
        momReports("北京市东城区王府井大街1号", reportedSecondsAgo)
    }

    private fun momReports(address: String, secondsAgo: Long) =
        server.report(mom, 39.915, 116.404, "北京市", address, System.currentTimeMillis() / 1000 - secondsAgo)

    private fun showTab(id: Int) {
        // Switching tabs through the bottom navigation's selected item, then pumping, lets the
        // tab's page appear before its views are read.
        home()!!.bottomNavigationView.selectedItemId = id
        pump(300)
    }

    private fun showCare() = showTab(CARE_TAB)

    @Test
    fun theListShowsTheOwnCardAndEachPersonCaredFor() {
        startLoggedIn()
        caresForMom()
        fix(39.9, 116.4)
        showCare()
        pumpUntil { "妈妈" in texts(list) }
        assertTrue("北京市东城区王府井大街1号" in texts(list))
        // The own row is found by the user's name, and its time must be the last fix's time
        // formatted as "yyyy-MM-dd HH:mm" in the default locale.
        val ownTime = rowOf(list, viewModel.userInfo.value!!.name!!).findViewById<TextView>(R.id.time).text.toString()
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(LocationHolder.lastLocation!!.time)), ownTime)
        assertEquals(View.GONE, list.findViewById<View>(R.id.emptyPlaceHolderContainer).visibility)
    }

    @Test
    fun loggedOutOrWithNobodyCaredForThePlaceholderShows() {
        startLoggedOutHome()
        // Logged out there is nobody to list, so the placeholder shows and its first button leads
        // to the login page.
        showCare()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.emptyPlaceHolderContainer).visibility)
        click(list.findViewById<Button>(R.id.firstButton))
        assertTrue(page() is LoginRoute)
        assertEquals(PageEvent("click_add_someone_care", "care_list"), interceptions().last())
    }

    @Test
    fun withVipTheListRefreshesEveryFiveSecondsWhileShown() {
        startLoggedIn()
        caresForMom()
        becomeVip()
        showCare()
        pumpUntil { "北京市东城区王府井大街1号" in texts(list) }
        // The new report is 30 seconds old; pump(5_100) runs just past one five-second period,
        // after which the list must show the new address.
        momReports("北京市西城区金融大街2号", 30)
        pump(5_100)
        pumpUntil { "北京市西城区金融大街2号" in texts(list) }
        // Once the map tab is shown, 6 000 ms is longer than one refresh period, so a refresh
        // still running while hidden would put the third address into records.
        showTab(MAP_TAB)
        momReports("北京市朝阳区建国路3号", 10)
        pump(6_000)
        assertFalse(care.careViewModel.records.value!!.any { it.address == "北京市朝阳区建国路3号" })
    }

    @Test
    fun withoutVipTheListLoadsOncePerShow() {
        startLoggedIn()
        caresForMom()
        showCare()
        pumpUntil { "北京市东城区王府井大街1号" in texts(list) }
        momReports("北京市西城区金融大街2号", 30)
        // Six seconds pass, longer than the VIP period, yet the first address stays; only showing
        // the tab again loads the second one.
        pump(6_000)
        assertTrue("北京市东城区王府井大街1号" in texts(list))
        showTab(MAP_TAB)
        showCare()
        pumpUntil { "北京市西城区金融大街2号" in texts(list) }
    }

    @Test
    fun eachRowActionNeedsVipOrOpensItsPage() {
        startLoggedIn()
        // A report an hour old makes mom the offline person whose row click meets VipExtraDialog.
        caresForMom(reportedSecondsAgo = 3600)
        showCare()
        pumpUntil { "妈妈" in texts(list) }
        // Without VIP: check location, a click on an offline person and both more settings meet the VIP gate.
        click(rowOf(list, "妈妈").findViewById(R.id.checkLocation))
        assertTrue(dialog() is VipDialog)
        assertEquals(PageEvent("care_list", "set_alert_place"), interceptions().last())
        dialog()!!.dismissAllowingStateLoss()
        click(rowOf(list, "妈妈"))
        assertTrue(dialog() is VipExtraDialog)
        assertEquals(PageEvent("care_list", "view_some_one_trace"), interceptions().last())
        dialog()!!.dismissAllowingStateLoss()
        // Each pass opens the row's more menu, picks one setting, expects VipDialog with that
        // setting's action, then dismisses it before the next pass.
        for ((choice, action) in listOf("修改备注" to "care_modify_name", "设置提醒地点" to "set_alert_place")) {
            click(withText(list, "更多"))
            click(withText(dialog()!!.requireView(), choice))
            assertTrue(dialog() is VipDialog)
            assertEquals(PageEvent("care_list", action), interceptions().last())
            dialog()!!.dismissAllowingStateLoss()
            pump(100)
        }
        // With VIP each opens its page.
        becomeVip()
        click(rowOf(list, "妈妈").findViewById(R.id.checkLocation))
        // The trace page opens on mom's reported latitude, within 1e-3.
        assertEquals(39.915, pageAs<TraceFragment>().latitudeArg!!, 1e-3)
        activity.onBackPressed()
        pump(300)
        click(withText(list, "更多"))
        click(withText(dialog()!!.requireView(), "设置提醒地点"))
        assertEquals(mom, pageAs<NewPlaceFragment>().userInfoLazy!!.id)
        activity.onBackPressed()
        pump(300)
        click(withText(list, "更多"))
        click(withText(dialog()!!.requireView(), "修改备注"))
        val rename = dialog() as ModifyNameDialog
        // A name of a single space is refused with the empty-name toast and the dialog stays open
        // for the next try.
        rename.requireView().findViewById<EditText>(R.id.nameEditText).setText(" ")
        click(rename.requireView().findViewById(R.id.saveButton))
        assertEquals(activity.getString(R.string.empty_name_prompt), toast())
        rename.requireView().findViewById<EditText>(R.id.nameEditText).setText("老妈")
        click(rename.requireView().findViewById(R.id.saveButton))
        pumpUntil { "老妈" in texts(list) }
        // The add entry in the list opens the page for checking somebody's location.
        click(withText(list, "添加"))
        assertTrue(page() is CheckLocationFragment)
    }

    @Test
    fun anInvitationIsAgreedOrDeclinedFromTheList() {
        startLoggedIn()
        val me = viewModel.userId!!
        // One friend is agreed to and one declined; each invites PHONE, and switching to the map
        // tab and back makes the list load the new invitation.
        for ((phone, answer) in listOf("13900002222" to "同意", "13900003333" to "拒绝")) {
            val friend = server.createPhoneUser(phone, "朋友$phone")
            server.requestAs(friend, "care/invite", mapOf("user_id" to "", "phone" to PHONE))
            showTab(MAP_TAB)
            showCare()
            pumpUntil { "朋友$phone 邀请你关注" in texts(list) }
            // firstButton agrees and secondButton declines.
            click(rowOf(list, "朋友$phone 邀请你关注").findViewById(if (answer == "同意") R.id.firstButton else R.id.secondButton))
            pumpUntil { "朋友$phone 邀请你关注" !in texts(list) }
            // The friend's own care list holds the logged-in user only when the invitation was
            // agreed.
            val caresForMe = (server.requestAs(friend, "care/list", emptyMap()) as List<*>).any { ((it as Map<*, *>)["user"] as Map<*, *>)["id"] == me }
            assertEquals(answer == "同意", caresForMe)
        }
    }

    @Test
    fun loggedOutTheRowActionsOpenTheLoginPage() {
        startLoggedOutHome()
        showCare()
        // Waits until a row with a checkLocation view is in the list even when logged out;
        // clicking it leads to the login page.
        pumpUntil { list.findViewById<View?>(R.id.checkLocation) != null }
        click(list.findViewById(R.id.checkLocation))
        assertTrue(page() is LoginRoute)
        assertEquals(PageEvent("view_trace", "care_list"), interceptions().last())
    }

    companion object {
        const val CARE_TAB = 0x7f0a0157
        const val MAP_TAB = 0x7f0a00ed
    }
}
