/*
 * Covers the page for adding or editing an alert place, reached as the user's own place list from
 * the profile tab's location alert. Tests search an address and take a suggestion, check the
 * refusals of the done action, move the marker with a map tap, and delete and edit listed places.
 * done() triggers the toolbar's done item; the other helpers walk the pages with the navigator's
 * page and pageAs.
 */
package app.feature.location

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.MainViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.valvivex.gpsapp.feature.location.PlaceListFragment
import com.valvivex.gpsapp.feature.location.select.SelectCareUserFragment
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

class NewPlaceFragmentTest : AppTest() {
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]

    /** Logged in with a fix in 北京市, on the user's place list reached from the profile's location alert. */
    private fun ownPlaceList(): PlaceListFragment {
        startLoggedIn()
        locatedIn("北京市", "北京市东城区")
        fix(39.9087, 116.3975)
        // Selects the profile tab by this menu item id; the visible child fragment afterwards is
        // the profile page.
        home()!!.bottomNavigationView.selectedItemId = 0x7f0a0188
        pump(300)
        val profile = home()!!.childFragmentManager.fragments.first { it.isVisible }
        click(profile.requireView().findViewById(R.id.locationAlert))
        val choose = pageAs<SelectCareUserFragment>().requireView()
        pumpUntil { viewModel.userInfo.value!!.name!! in texts(choose) }
        // Choosing the user's own row in the care-user chooser opens that user's place list.
        click(rowOf(choose, viewModel.userInfo.value!!.name!!))
        return pageAs()
    }

    private fun newPlace(list: PlaceListFragment): NewPlaceFragment {
        click(list.requireView().findViewById(R.id.addButton))
        pump(300)
        return pageAs()
    }

    private fun field(page: NewPlaceFragment, id: Int) = page.requireView().findViewById<TextInputEditText>(id)

    private fun done(page: NewPlaceFragment) {
        // Runs the toolbar menu's done item directly, as a tap on it would.
        page.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        pump(500)
    }

    @Test
    fun aPlaceFoundByItsAddressIsAddedAndListed() {
        val list = ownPlaceList()
        val page = newPlace(list)
        // A new place's marker starts at the current fix.
        assertEquals(LatLng(39.9087, 116.3975), page.marker!!.position)
        field(page, R.id.placeInputEditText).setText("天安门")
        // Time is pumped past one second after typing, before waiting for the suggestion popup.
        pump(1_100)
        pumpUntil { page.suggestionPopup?.isShowing == true }
        val titles = (0 until page.suggestionPopup!!.listView!!.adapter.count).map { page.suggestionPopup!!.listView!!.adapter.getItem(it) as String }
        // The popup offers between one and five titles, and every one contains the query.
        assertTrue(titles.size in 1..5 && titles.all { "天安门" in it })
        page.suggestionPopup!!.performItemClick(0)
        pump(1_500)
        assertEquals(titles[0], field(page, R.id.placeInputEditText).text.toString())
        assertFalse(page.suggestionPopup!!.isShowing)
        // Picking a suggestion fills the address field with its title, hides the popup and moves
        // the marker to the page's location.
        assertEquals(page.location, page.marker!!.position)
        field(page, R.id.placeNameInputEditText).setText("上学")
        done(page)
        // Done returns to the place list, which then shows both the new name and the chosen
        // address.
        pumpUntil { page() is PlaceListFragment && "上学" in texts(list.requireView()) }
        assertTrue(titles[0] in texts(list.requireView()))
    }

    @Test
    fun doneRefusesAZeroRadiusAnEmptyNameAndAMissingAddress() {
        val page = newPlace(ownPlaceList())
        val seek = page.requireView().findViewById<SeekBar>(R.id.regionSeek)
        seek.progress = 25
        // The seek bar counts in steps of ten metres: progress 25 shows 250 metres, so 10 means
        // 100 metres.
        assertEquals("250米", page.requireView().findViewById<TextView>(R.id.seekMeters).text.toString())
        seek.progress = 0
        // The checks run in order, range, then name, then address; each call fixes one more field
        // so the next refusal's toast shows.
        done(page)
        assertEquals(page.getString(R.string.invalid_range_prompt), toast())
        seek.progress = 10
        done(page)
        assertEquals(page.getString(R.string.invalid_name_prompt), toast())
        field(page, R.id.placeNameInputEditText).setText("家")
        done(page)
        assertEquals(page.getString(R.string.invalid_address_prompt), toast())
        assertTrue(page() is NewPlaceFragment)
    }

    @Test
    fun aMapTapMovesTheMarkerAndAnEditWithoutAPlaceIsRefused() {
        val page = newPlace(ownPlaceList())
        val mapView = page.mapView
        // A down and an up at the same point within 10 ms make a tap, which must move both
        // location and marker away from the fix.
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10f, 10f, 0))
        pump(300)
        assertEquals(page.location, page.marker!!.position)
        assertFalse(page.location == LatLng(39.9087, 116.3975))
        // An edit page made with no place shows "DATA ERROR", has no marker, and its done shows
        // that same toast exactly once more.
        val edit = NewPlaceFragment.newInstance(viewModel.userInfo.value!!, true, null)
        activity.navigator.start(edit)
        pump(500)
        assertEquals("DATA ERROR", toast())
        assertNull(edit.marker)
        field(edit, R.id.placeNameInputEditText).setText("家")
        val shown = ShadowToast.shownToastCount()
        done(edit)
        assertEquals(shown + 1, ShadowToast.shownToastCount())
        assertEquals("DATA ERROR", toast())
    }

    @Test
    fun theListDeletesAndEditsPlaces() {
        val list = ownPlaceList()
        val me = viewModel.userId!!
        for (name in listOf("公司", "学校")) {
            // Two places with radius 200 are added on the server for the user's own id.
            server.requestAs(me, "position/place/add", mapOf("lat" to "39.9", "lng" to "116.4", "radius" to "200", "name" to name,
                "address" to "${name}地址", "with_user_id" to me.toString()))
        }
        // Going back and opening the list again makes it load the server's places.
        activity.onBackPressed()
        pump(300)
        val again = ownPlaceListAgain()
        pumpUntil { "公司" in texts(again.requireView()) && "学校" in texts(again.requireView()) }
        click(rowOf(again.requireView(), "公司").findViewById(R.id.deleteButton))
        pumpUntil { "公司" !in texts(again.requireView()) }
        assertTrue("学校" in texts(again.requireView()))
        click(rowOf(again.requireView(), "学校").findViewById(R.id.editButton))
        val edit = pageAs<NewPlaceFragment>()
        assertTrue(edit.isEdit)
        assertEquals("学校", field(edit, R.id.placeNameInputEditText).text.toString())
        // The stored radius 200 comes back as progress 20, by the same ten-metre steps.
        assertEquals(20, edit.requireView().findViewById<SeekBar>(R.id.regionSeek).progress)
        assertEquals(View.VISIBLE, edit.requireView().findViewById<View>(R.id.mapContainer).visibility)
    }

    private fun ownPlaceListAgain(): PlaceListFragment {
        // After the back press the care-user chooser is the top page again, so the own row reopens
        // the list.
        val choose = pageAs<SelectCareUserFragment>().requireView()
        click(rowOf(choose, viewModel.userInfo.value!!.name!!))
        return pageAs()
    }
}
