package testsupport

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.alerts.MainViewModel
import app.feature.location.LocationHolder
import app.home.HomeFragment
import app.payment.vip.PayManager
import app.payment.vip.VipFragment
import billing.Billing
import com.valvivex.gpsapp.feature.home.HomeRoute
import kotlinx.coroutines.runBlocking
import pub.fury.app.config.ConfigRepository
import backend.BackendServer
import com.blankj.utilcode.util.AppUtils
import com.valvivex.gpsapp.feature.MainActivity
import com.valvivex.gpsapp.feature.account.LoginRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import pub.fury.app.event.EventBus
import java.time.Duration

/** AppUtils.exitApp() would end the test JVM: here it is only counted. */
@Implements(AppUtils::class)
class ShadowAppUtils {
    companion object {
        @JvmStatic
        var exits = 0

        @JvmStatic
        @Implementation
        fun exitApp() {
            exits++
        }
    }
}

/** The address Android's Geocoder finds for any fix (the location stand-in asks it for city and address). */
@Implements(Geocoder::class)
class ShadowAddressGeocoder {
    companion object {
        @JvmStatic
        var address: Address? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)
}

/**
 * Runs the app as installed: MainActivity through its real start path against the backend
 * replacement, with the location permissions granted and a SIM number set.
 */
@RunWith(RobolectricTestRunner::class)
// The WeChat SDK's classes carry no stack map frames (Android needs none): instrumenting them has
// Robolectric compute the frames, so the JVM can verify them.
@Config(shadows = [ShadowAppUtils::class, ShadowAddressGeocoder::class], instrumentedPackages = ["com.blankj.utilcode.util", "com.tencent.mm.opensdk"])
abstract class AppTest {
    lateinit var server: BackendServer
    var controller: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = controller!!.get()
    val application: Application get() = RuntimeEnvironment.getApplication()

    /** Every (key, event) the app posted on its EventBus during the test. */
    val events = mutableListOf<Pair<String, Any>>()
    private val collectors = mutableListOf<Job>()

    /** The events posted to the login interceptor. */
    fun interceptions() = events.filter { it.first == "login_interceptor" }.map { it.second }

    @Before
    fun startBackend() {
        server = BackendServer.start()
        server.reset()
        ShadowAppUtils.exits = 0
        ShadowAddressGeocoder.address = null
        LocationHolder.javaClass.getDeclaredField("positionQueue").apply { isAccessible = true }.let { (it.get(LocationHolder) as MutableList<*>).clear() }
        LocationHolder.lastLocation = null
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(application.getSystemService(TelephonyManager::class.java)).setLine1Number(PHONE)
        for (key in listOf("login_interceptor", "login_event", "track")) {
            collectors += GlobalScope.launch(Dispatchers.Unconfined) { EventBus.on(key).collect { events += key to it } }
        }
    }

    @After
    fun stopApp() {
        controller?.pause()?.stop()?.destroy()
        collectors.forEach { it.cancel() }
        idle()
    }

    fun agreed() = application.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("agreement_agreed", true).commit()

    /** Launches the app and waits until the first page after the splash shows. */
    fun startApp(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        pumpUntil { page() != null && page() !is app.fragment.LayoutFragment }
        return activity
    }

    /** Starts the app and logs in with the SIM's number through the login page. */
    fun startLoggedIn(): MainActivity {
        agreed()
        startApp()
        click(pageAs<LoginRoute>().requireView().findViewById(app.R.id.loginButton))
        pumpUntil { home() != null }
        closeVipPage()
        return activity
    }

    /** Home while logged out (as after an expired session): the app started, home shown without a login. */
    fun startLoggedOutHome(): MainActivity {
        agreed()
        startApp()
        activity.navigator.navigate(HomeRoute())
        pumpUntil { home()?.isResumed == true }
        closeVipPage()
        return activity
    }

    fun home(): HomeFragment? = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()

    /** The startup check shows non-VIP users the VIP page over home: Back twice leaves it (the first is its retain step). */
    fun closeVipPage() {
        pumpUntil { page() is VipFragment || home()?.isVisible == true }
        while (page() is VipFragment) {
            activity.onBackPressed()
            pump(300)
        }
        pumpUntil { home()?.isVisible == true }
    }

    /** The current user buys VIP through the app's PayManager, with the billing stand-in told to pay. */
    fun becomeVip() {
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        val spec = ConfigRepository.config!!.vipConfig!!.specs!!.first { it.isDefault }
        Billing.approveNextPayment()
        runBlocking { PayManager.pay("alipay", "1", spec.id, viewModel.userId!!, "charge") }
        viewModel.refreshUserProfile()
        pumpUntil { viewModel.isVip }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and the clock) until [done], waiting for the backend between rounds. */
    fun pumpUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out; page ${page()}, dialog ${dialog()}, toast ${ShadowToast.getTextOfLatestToast()}" }
            Thread.sleep(10)
        }
    }

    /** Lets [ms] of real time pass (for work on background threads), the main looper running. */
    fun waitReal(ms: Long) {
        val end = System.currentTimeMillis() + ms
        pumpUntil(ms + 5_000) { System.currentTimeMillis() >= end }
    }

    /** Lets [ms] of app time pass, with the backend answering in between. */
    fun pump(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        pumpUntil { SystemClock.uptimeMillis() >= end }
    }

    fun click(view: View) {
        view.performClick()
        pump(600)
    }

    /** The top visible page of the activity (not a dialog). */
    fun page(): Fragment? = activity.supportFragmentManager.fragments.lastOrNull { it.isVisible && it !is DialogFragment }

    inline fun <reified T : Fragment> pageAs(): T = page() as? T ?: error("page is ${page()}, not ${T::class.simpleName}")

    fun dialog(): DialogFragment? = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.isAdded }

    /** The visible child page of [fm] (a home tab). */
    fun visibleChild(fm: FragmentManager): Fragment? = fm.fragments.firstOrNull { it.isVisible }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The texts [view] shows. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view under [root] whose text is [text]. */
    fun withText(root: View, text: String): TextView = views(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

    /** The list row (the child of a RecyclerView) that shows [text]. */
    fun rowOf(root: View, text: String): View {
        var view: View = withText(root, text)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Fixes from now on are in [city], at [line]. */
    fun locatedIn(city: String, line: String) {
        ShadowAddressGeocoder.address = Address(java.util.Locale.CHINA).apply {
            adminArea = city
            locality = city
            setAddressLine(0, line)
        }
    }

    /** A GPS fix at [lat], [lng]; fixes are spaced a second apart, as the location stand-in needs. */
    fun fix(lat: Double, lng: Double, accuracy: Float = 10f) {
        fixClock += 1_500_000_000L
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            this.accuracy = accuracy
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = fixClock
        }
        shadowOf(application.getSystemService(LocationManager::class.java)).simulateLocation(location)
        pump(100)
    }

    private var fixClock = 0L

    companion object {
        const val PHONE = "13812345678"
    }
}
