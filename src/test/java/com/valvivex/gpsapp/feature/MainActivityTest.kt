/*
 * Robolectric tests that start MainActivity and drive its startup paths: the agreement dialog,
 * device registration, one-key and stored logins, session expiry, a retried config load and the
 * ways the app exits. Each test builds or restarts the activity, pumps the looper until a page,
 * dialog or stored value appears, and then checks three things. These are the "login" and "config"
 * shared preferences, the activity's MainViewModel, and how many times ShadowAppUtils recorded an
 * exit.
 */
package com.valvivex.gpsapp.feature

import android.content.Context
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.R
import app.alerts.MainViewModel
import app.feature.location.LocationHolder
import app.feature.location.check.LocationAlertDialog
import app.home.HomeFragment
import androidx.lifecycle.ViewModelProvider
import com.valvivex.gpsapp.common.ClientInfoHolder
import com.valvivex.gpsapp.feature.account.LoginRoute
import lib.common.framework.ui.web.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.ShadowAppUtils

class MainActivityTest : AppTest() {
    /**
     * These are getters, so each read fetches the preferences again from the application and sees
     * whatever the app wrote during the test.
     */
    private val login get() = application.getSharedPreferences("login", Context.MODE_PRIVATE)
    private val config get() = application.getSharedPreferences("config", Context.MODE_PRIVATE)
    /**
     * The provider is built from the current activity at each read, so after a restart it reaches
     * the new activity's model.
     */
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]

    /**
     * Builds and sets up a new MainActivity, then waits until the dialog on screen is a
     * LocationAlertDialog before returning it.
     */
    private fun agreementDialog(): LocationAlertDialog {
        controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        pumpUntil { dialog() is LocationAlertDialog }
        return dialog() as LocationAlertDialog
    }

    @Test
    fun freshInstallRegistersAndEndsOnTheLoginPage() {
        click(agreementDialog().requireView().findViewById<Button>(R.id.agree))
        pumpUntil { page() is LoginRoute }
        // Tapping agree alone must get through both backend steps: the sid and authCode show they
        // ran, and the -1 default tells a missing userId apart from a stored one.
        assertTrue(login.getString("sid", "")!!.isNotEmpty())
        assertTrue(login.getString("authCode", "")!!.isNotEmpty())
        assertNotEquals(-1L, login.getLong("userId", -1L))
        assertTrue(login.getBoolean("isLogin", false))
        assertTrue(config.getBoolean("agreement_agreed", false))
        assertTrue(config.getLong("first_enter_vip_page_time", 0) > 0)
        // The session kept in preferences and the one ClientInfoHolder holds must be the same
        // string.
        assertEquals(login.getString("sid", ""), ClientInfoHolder.current?.sid)
        assertEquals(0, ShadowAppUtils.exits)
    }

    @Test
    fun oneKeyLoginEndsOnHome() {
        startLoggedIn()
        assertTrue(login.getBoolean("isMobileLogin", false))
        assertTrue(viewModel.isLoggedIn())
        assertEquals(PHONE, viewModel.userInfo.value?.phone)
        assertTrue(events.any { it.first == "login_event" })
    }

    @Test
    fun aStoredPhoneLoginStartsOnHome() {
        startLoggedIn()
        val sid = login.getString("sid", "")
        // The first activity is taken through pause, stop and destroy before startApp, so the
        // second start sees only what the first run stored.
        controller!!.pause().stop().destroy()
        startApp()
        assertTrue(activity.supportFragmentManager.fragments.any { it is HomeFragment })
        assertEquals(sid, viewModel.sid)
        assertTrue(viewModel.isLoggedIn())
    }

    @Test
    fun anExpiredSessionLogsOutAndRegistersAgain() {
        startLoggedIn()
        val sid = login.getString("sid", "")
        // Once the backend has expired the session, the profile refresh finds it expired. The test
        // then waits both for a new sid and for an active location job.
        server.expireSessions()
        viewModel.refreshUserProfile()
        pumpUntil { login.getString("sid", "") != sid && LocationHolder.locationJob?.isActive == true }
        assertTrue(!login.getBoolean("isMobileLogin", true))
        assertTrue(login.getBoolean("isLogin", false))
        assertTrue(!viewModel.isLoggedIn())
        // Expiry also clears the stored agreement, not only the phone login.
        assertTrue(!config.getBoolean("agreement_agreed", false))
    }

    @Test
    fun aFailedConfigLoadAsksAndRetries() {
        agreed()
        // Only the next config request fails, so the request sent after the retry button is tapped
        // succeeds and startup reaches the login page.
        server.failNext("app/config")
        controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        pumpUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val retry = ShadowDialog.getLatestDialog() as AlertDialog
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pumpUntil { page() is LoginRoute }
        assertEquals(0, ShadowAppUtils.exits)
    }

    @Test
    fun refusingTheAgreementExits() {
        val agreement = agreementDialog()
        val policy = agreement.requireView().findViewById<TextView>(R.id.userAgreementAndPolicy)
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java)[0].onClick(policy)
        pump(300)
        assertTrue(page() is WebFragment && !agreement.requireDialog().isShowing)
        activity.onBackPressed()
        pump(300)
        assertTrue(page() !is WebFragment && agreement.requireDialog().isShowing)
        // Tapping exit must record exactly one exit and leave agreement_agreed unset.
        click(agreement.requireView().findViewById<Button>(R.id.exit))
        pump(500)
        assertEquals(1, ShadowAppUtils.exits)
        assertTrue(!config.getBoolean("agreement_agreed", false))
    }

    @Test
    fun aFailedRegistrationShowsTheErrorAndExits() {
        agreed()
        server.failNext("device/register")
        controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        // A failed registration shows the server's error toast and then exits.
        pumpUntil { ShadowAppUtils.exits > 0 }
        assertTrue(ShadowToast.showedToast("服务器繁忙，请稍后再试"))
    }

    @Test
    fun withoutASessionTheAppExits() {
        agreed()
        server.failNext("user/quick_login")
        controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        // When quick login fails, the test waits for at least two exits and expects the last toast
        // to be "ERROR : -1".
        pumpUntil { ShadowAppUtils.exits >= 2 }
        assertEquals("ERROR : -1", toast())
    }
}
