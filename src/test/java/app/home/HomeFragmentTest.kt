/*
 * Drives the home screen's bottom navigation and its startup VIP check through the AppTest
 * helpers. The first test selects each of four menu IDs and requires the paired fragment type to
 * be the only visible child, with mapFab selected only for the ID paired with MapFragment. It then
 * checks that clicking mapFab from another tab brings MapFragment back. The second test expects
 * the VIP page on the first HomeRoute and not on a second one.
 */
package app.home

import androidx.lifecycle.ViewModelProvider
import app.alerts.MainViewModel
import app.care.coroutine.CareFragment
import app.map.clicks.MapFragment
import app.me.click.ProfileFragment
import app.payment.vip.VipFragment
import com.valvivex.gpsapp.feature.home.HomeRoute
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import kotlinx.android.synthetic.main.fragment_home.mapFab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest

class HomeFragmentTest : AppTest() {
    @Test
    fun eachTabShowsItsPageAndHidesTheOthers() {
        startLoggedIn()
        val home = home()!!
        // The loop below covers all four menu items, so adding a fifth item would also need a
        // fifth pair here.
        assertEquals(4, home.bottomNavigationView.menu.size())
        for ((tab, type) in listOf(
            0x7f0a0157 to CareFragment::class.java,
            0x7f0a0183 to SecureFragment::class.java,
            0x7f0a0188 to ProfileFragment::class.java,
            0x7f0a00ed to MapFragment::class.java
        )) {
            home.bottomNavigationView.selectedItemId = tab
            pump(200)
            val shown = home.childFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(type), shown.map { it.javaClass })
            // True in exactly one of the four rounds: the one whose ID is paired with MapFragment.
            assertEquals(tab == 0x7f0a00ed, home.mapFab.isSelected)
        }
        home.bottomNavigationView.selectedItemId = 0x7f0a0183
        pump(200)
        click(home.mapFab)
        pump(200)
        assertEquals(listOf(MapFragment::class.java), home.childFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
    }

    @Test
    fun theStartupVipCheckOpensTheVipPageOncePerStart() {
        agreed()
        startApp()
        activity.navigator.navigate(HomeRoute())
        pumpUntil { page() is VipFragment }
        // Read from the activity-scoped MainViewModel, the same instance the second HomeRoute
        // sees, after which no second VIP page is expected.
        assertTrue(ViewModelProvider(activity)[MainViewModel::class.java].startupChecked)
        closeVipPage()
        activity.navigator.navigate(HomeRoute())
        pump(1000)
        assertFalse(page() is VipFragment)
    }
}
