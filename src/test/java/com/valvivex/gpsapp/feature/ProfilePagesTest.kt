/*
 * Robolectric tests of the pages reached from home: renaming the user, the policy links, logout
 * and the notices badge. Tests move between home's tabs with tab, click real views, and check both
 * what the screen shows and what the server double returns through requestAs.
 */
package com.valvivex.gpsapp.feature

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.MainViewModel
import app.home.SettingsFragment
import app.me.click.ModifyNameDialog
import com.valvivex.gpsapp.feature.account.LoginRoute
import com.valvivex.gpsapp.feature.home.HomeRoute
import com.valvivex.gpsapp.feature.notice.HomePageDestination
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import lib.common.framework.ui.web.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

class ProfilePagesTest : AppTest() {
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]

    /**
     * Selects the bottom-navigation item with this id, waits 300 ms and returns the view of the
     * child fragment that is now visible. first throws when no child is visible.
     */
    private fun tab(id: Int): View {
        home()!!.bottomNavigationView.selectedItemId = id
        pump(300)
        return home()!!.childFragmentManager.fragments.first { it.isVisible }.requireView()
    }

    @Test
    fun theOwnNameIsSavedAtTheBackendAndShown() {
        startLoggedIn()
        val profile = tab(0x7f0a0188)
        click(profile.findViewById(R.id.modifyNickname))
        val dialog = dialog() as ModifyNameDialog
        dialog.requireView().findViewById<EditText>(R.id.nameEditText).setText("小明")
        click(dialog.requireView().findViewById(R.id.saveButton))
        pumpUntil { profile.findViewById<TextView>(R.id.userName).text.toString() == "小明" }
        // Reading the name back from the server as this user shows that it was saved there, not
        // only drawn on screen.
        assertEquals("小明", (server.requestAs(viewModel.userId!!, "user/info", emptyMap()) as Map<*, *>)["name"])
    }

    @Test
    fun thePolicyLinksOpenTheirWebPages() {
        agreed()
        startApp()
        val policy = pageAs<LoginRoute>().requireView().findViewById<TextView>(R.id.policyTextView)
        val spans = (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java)
        // The test expects the privacy link to be the second clickable span in the policy text, so
        // reordering the links in that text breaks it.
        spans[1].onClick(policy)
        pump(300)
        val web = pageAs<WebFragment>().requireView()
        assertEquals("https://app.example/privacy_policy", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun logoutEndsLoggedOutWithAFreshRegistration() {
        startLoggedIn()
        val login = application.getSharedPreferences("login", Context.MODE_PRIVATE)
        val sid = login.getString("sid", "")
        click(tab(0x7f0a0188).findViewById(R.id.setting))
        click(pageAs<SettingsFragment>().requireView().findViewById(R.id.logoutButton))
        pumpUntil { page() is LoginRoute }
        assertFalse(viewModel.isLoggedIn())
        assertFalse(login.getBoolean("isMobileLogin", true))
        assertNotEquals(sid, login.getString("sid", ""))
        assertTrue(login.getBoolean("isLogin", false))
        // After logout, HomeRoute is made the new root directly. With the VIP page closed, neither
        // VIP container may be visible for the logged-out user.
        activity.navigator.navigate(HomeRoute())
        pumpUntil { home()?.isResumed == true }
        closeVipPage()
        val profile = tab(0x7f0a0188)
        assertFalse(listOf(R.id.vipChargeContainer, R.id.vipInfoContainer).any { profile.findViewById<View>(it).visibility == View.VISIBLE })
    }

    @Test
    fun theNotificationsShowTheBackendsNoticesAndTheBadgeFollows() {
        startLoggedIn()
        val friend = server.createPhoneUser("13900002222", "朋友")
        // A second user invites this phone number with an empty user_id. After the profile
        // refresh, the badge must read "1". Opening the notices and going back must set the badge
        // to GONE, not just INVISIBLE.
        server.requestAs(friend, "care/invite", mapOf("user_id" to "", "phone" to PHONE))
        viewModel.refreshUserProfile()
        val map = tab(0x7f0a00ed)
        val badge = map.findViewById<TextView>(R.id.noticeDot)
        pumpUntil { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())
        click(map.findViewById(R.id.notification))
        val notices = pageAs<HomePageDestination>().requireView()
        pumpUntil { "关注邀请" in texts(notices) }
        activity.onBackPressed()
        pumpUntil { badge.visibility == View.GONE }
    }
}
