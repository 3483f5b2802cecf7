/*
 * Tests the VIP purchase page and the VIP dialog. It covers the offered specs and payment buttons,
 * paying only after a login and an accepted policy, the timed offer's countdown and the dialog's
 * retain step. vipPage reaches the page through the profile tab's unlock button. options reads the
 * spec views from the commodity flow, and pay clicks a payment button and waits. The tests expect
 * an unfinished payment unless Billing.approveNextPayment was called first.
 */
package app.payment.vip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPagerFixed
import app.R
import app.alerts.MainViewModel
import billing.Billing
import com.nex3z.flowlayout.FlowLayout
import com.valvivex.gpsapp.feature.account.LoginRoute
import event.PageEvent
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

class VipFragmentTest : AppTest() {
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]

    /** The VIP page, from the profile's unlock button. */
    private fun vipPage(): VipFragment {
        home()!!.bottomNavigationView.selectedItemId = 0x7f0a0188
        pump(300)
        // The visible child after selecting the tab is taken as the profile.
        val profile = home()!!.childFragmentManager.fragments.first { it.isVisible }.requireView()
        click(profile.findViewById(R.id.unlockVip))
        return pageAs()
    }

    /**
     * Every child of the flow must be a VipOptionView; any other view fails the cast.
     */
    private fun options(root: View) = root.findViewById<FlowLayout>(R.id.commodityFlow).children.map { it as VipOptionView }.toList()

    private fun pay(root: View, button: Int = R.id.aliPayButton) {
        click(root.findViewById(button))
        pump(500)
    }

    private fun agree(root: View) {
        // Set directly on the checkbox, not through a click.
        root.findViewById<CheckBox>(R.id.policyCheckBox).isChecked = true
    }

    @Test
    fun thePageOffersThePaidSpecsAndPaysOnlyWhenTheBillingPays() {
        startLoggedIn()
        val page = vipPage().requireView()
        val options = options(page)
        assertEquals(listOf("月度会员", "季度会员", "年度会员"), options.map { it.vipSpec.name })
        // The last of the three specs starts selected, and the second shows its promotion box.
        assertEquals(listOf(false, false, true), options.map { it.isSelected })
        assertEquals(View.VISIBLE, options[1].findViewById<View>(R.id.promotionInfoContainer).visibility)
        for (button in listOf(R.id.aliPayButton, R.id.wechatButton, R.id.payfubaoWxButton)) assertEquals(View.VISIBLE, page.findViewById<View>(button).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.reminderTips).visibility)
        agree(page)
        pay(page)
        // Without approval, the payment stays unfinished and the user stays non-VIP.
        pumpUntil { toast() == "支付未完成" }
        assertFalse(viewModel.isVip)
        Billing.approveNextPayment()
        pay(page)
        pumpUntil { toast() == "开通成功" }
        // After approval, the page closes and the view model reports VIP.
        pumpUntil { page() !is VipFragment && viewModel.isVip }
    }

    @Test
    fun payingNeedsALoginAndTheAcceptedPolicy() {
        startLoggedOutHome()
        val page = vipPage().requireView()
        pay(page)
        // Logged out, paying shows a toast, opens the login route and records the charge event.
        assertEquals(activity.getString(0x7f1200dc), toast())
        assertTrue(page() is LoginRoute)
        assertEquals(PageEvent("vip_page", "charge"), interceptions().last())
        // Backs out of the login route and the pages under it before startLoggedInAgain destroys
        // the activity.
        activity.onBackPressed()
        pump(300)
        activity.onBackPressed()
        activity.onBackPressed()
        pump(300)
        startLoggedInAgain()
        val again = vipPage().requireView()
        // Logged in but with the policy left unchecked, paying shows a different toast.
        pay(again)
        assertEquals(activity.getString(0x7f120178), toast())
    }

    private fun startLoggedInAgain() {
        // The old activity is destroyed before the new logged-in start.
        controller!!.pause().stop().destroy()
        startLoggedIn()
    }

    @Test
    fun backWithoutVipFirstShowsTheOfferCountdownThenLeaves() {
        startLoggedIn()
        val page = vipPage()
        val tag = options(page.requireView())[1].findViewById<TextView>(R.id.tagTextView)
        // Waits until the second spec's tag shows the countdown text.
        pumpUntil { tag.text.startsWith("限时优惠") }
        // While the countdown runs, the first back keeps the page; the second one leaves.
        activity.onBackPressed()
        pump(300)
        assertTrue(page() is VipFragment)
        activity.onBackPressed()
        pump(300)
        assertFalse(page() is VipFragment)
    }

    @Test
    fun anHourAfterTheFirstVisitNoCountdownRuns() {
        startLoggedIn()
        // The first visit is stored 3,700,000 ms ago, just over an hour (3,600,000 ms), so after
        // two seconds the tag must still be empty.
        application.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
            .putLong("first_enter_vip_page_time", System.currentTimeMillis() - 3_700_000).commit()
        val page = vipPage()
        pump(2_000)
        assertEquals("", options(page.requireView())[1].findViewById<TextView>(R.id.tagTextView).text.toString())
    }

    @Test
    fun theDialogShowsThePrivilegesSitsAtTheBottomAndRetainsOnBack() {
        startLoggedIn()
        val map = home()!!.childFragmentManager.fragments.first { it.isVisible }.requireView()
        click(map.findViewById(R.id.search))
        val dialog = dialog() as VipDialog
        val root = dialog.requireView()
        // Four privilege pages; the dialog sits at the bottom and touching outside does not cancel
        // it.
        assertEquals(4, root.findViewById<ViewPagerFixed>(R.id.privilegeViewPager).adapter!!.count)
        assertEquals(Gravity.BOTTOM, dialog.dialog!!.window!!.attributes.gravity)
        assertFalse(shadowOf(dialog.dialog).isCancelableOnTouchOutside)
        assertEquals(listOf(false, false, true), options(root).map { it.isSelected })
        agree(root)
        pay(root, R.id.wechatButton)
        pumpUntil { toast() == "支付未完成" }
        // Back after an unfinished payment shows DismissCallback instead of closing the dialog.
        dialog.onBackPressed()
        pump(300)
        val retain = dialog() as DismissCallback
        Billing.approveNextPayment()
        // The retain view's continue button pays again, now approved, and the dialog then closes
        // with the user VIP.
        click(withText(retain.requireView(), "继续开通"))
        pumpUntil { toast() == "开通成功" }
        pumpUntil { dialog() == null && viewModel.isVip }
    }

    @Test
    fun leavingTheDialogAfterTheRetainStepClosesIt() {
        startLoggedIn()
        val map = home()!!.childFragmentManager.fragments.first { it.isVisible }.requireView()
        click(map.findViewById(R.id.search))
        val dialog = dialog() as VipDialog
        dialog.onBackPressed()
        pump(300)
        // Choosing to leave in the retain view returns to the dialog; only the next back closes
        // it.
        click(withText((dialog() as DismissCallback).requireView(), "残忍离开"))
        assertTrue(dialog() is VipDialog)
        dialog.onBackPressed()
        pump(300)
        assertEquals(null, dialog())
    }
}
