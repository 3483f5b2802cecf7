/*
 * Checks the tools page that the home screen's bottom navigation hosts: the toast from the more
 * entry, SOS with and without a login, the Morse encoder and decoder, the ruler's scale readout
 * and the compass's reaction to the orientation sensor. Every test reaches the page through
 * showTools. The tools getter then finds SecureFragment again among the home fragment's children
 * on each read. Pages opened from the tools are reached through pageAs and checked through their
 * views.
 */
package app.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.EditText
import android.widget.TextView
import app.R
import com.valvivex.gpsapp.feature.account.LoginRoute
import com.valvivex.gpsapp.feature.home.tools.compass.CompassView
import com.valvivex.gpsapp.feature.home.tools.compass.SecureDestinationThree
import com.valvivex.gpsapp.feature.home.tools.widget.MyHorizontalScrollView
import com.valvivex.gpsapp.feature.home.tools.widget.RulerView
import com.valvivex.gpsapp.feature.sos.SosNavigationAction
import app.home.morse.MorseCodeFragment
import app.home.morse.RulerFragment
import event.PageEvent
import kotlinx.android.synthetic.main.fragment_home.bottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import testsupport.AppTest

class SecureFragmentTest : AppTest() {
    /**
     * A getter, not a stored value, so each read finds the currently attached SecureFragment;
     * first() throws NoSuchElementException if none is there yet.
     */
    private val tools get() = home()!!.childFragmentManager.fragments.filterIsInstance<SecureFragment>().first().requireView()

    private fun showTools() {
        // The same ID that HomeFragmentTest pairs with SecureFragment.
        home()!!.bottomNavigationView.selectedItemId = 0x7f0a0183
        pump(300)
    }

    @Test
    fun moreIsComingAndSosNeedsALogin() {
        startLoggedOutHome()
        showTools()
        click(tools.findViewById(R.id.more))
        assertEquals("更多功能正在制作，敬请期待!", toast())
        click(tools.findViewById(R.id.sos))
        assertTrue(page() is LoginRoute)
        // The last intercepted event must name both the send_sos action and secure_page, tying the
        // login redirect to where it came from.
        assertEquals(PageEvent("send_sos", "secure_page"), interceptions().last())
    }

    @Test
    fun sosOpensTheEmergencyNumbers() {
        startLoggedIn()
        showTools()
        click(tools.findViewById(R.id.sos))
        click(pageAs<SosNavigationAction>().requireView().findViewById(R.id.policeButton))
        // The police button must start an activity whose data is the tel: URI for 110; Robolectric
        // records the intent instead of dialing.
        assertEquals("tel:110", shadowOf(application).nextStartedActivity.data.toString())
    }

    @Test
    fun morseEncodesAndDecodesAndRefusesWhatIsNotInTheTable() {
        startLoggedIn()
        showTools()
        click(tools.findViewById(R.id.morseCode))
        val morse = pageAs<MorseCodeFragment>().requireView()
        val text = morse.findViewById<EditText>(R.id.beforeEncodeEditText)
        val code = morse.findViewById<EditText>(R.id.afterEncodeEditText)
        text.setText("SOS")
        click(morse.findViewById(R.id.encodeButton))
        // Each letter becomes its dots and dashes followed by a slash, so three letters give three
        // slash-terminated groups.
        assertEquals(".../---/.../", code.text.toString())
        // The text field is cleared first, so the decoded text can only come from the code field.
        text.setText("")
        click(morse.findViewById(R.id.decodeButton))
        assertEquals("SOS", text.text.toString())
        // The question mark has no entry in the table, so encoding must show one toast and leave
        // the earlier code in place.
        text.setText("S?")
        val shown = org.robolectric.shadows.ShadowToast.shownToastCount()
        click(morse.findViewById(R.id.encodeButton))
        assertEquals(shown + 1, org.robolectric.shadows.ShadowToast.shownToastCount())
        assertEquals(".../---/.../", code.text.toString())
        // Eight dots match no letter, so decoding must show a second toast.
        code.setText("......../")
        click(morse.findViewById(R.id.decodeButton))
        assertEquals(shown + 2, org.robolectric.shadows.ShadowToast.shownToastCount())
    }

    @Test
    fun theRulerReadsMillimetresFromTheScroll() {
        startLoggedIn()
        showTools()
        click(tools.findViewById(R.id.ruler))
        val ruler = pageAs<RulerFragment>().requireView()
        val rule = ruler.findViewById<RulerView>(R.id.rule_view)
        pump(300)
        // A scroll of 2.5 units reads 25mm, so one pixelsPerUnit span stands for ten millimetres;
        // the extra pixel keeps the truncated offset from falling just below 2.5 units.
        ruler.findViewById<MyHorizontalScrollView>(R.id.hor_scrollview).scrollTo((rule.pixelsPerUnit * 2.5f).toInt() + 1, 0)
        pump(100)
        assertEquals("25mm", ruler.findViewById<TextView>(R.id.currentScale).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCompassTurnsAgainstTheAzimuth() {
        // The orientation sensor is added before the app starts, ahead of opening the compass
        // page.
        val sensors = { shadowOf(application.getSystemService(SensorManager::class.java)) }
        @Suppress("DEPRECATION")
        val orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        sensors().addSensor(orientation)
        startLoggedIn()
        showTools()
        click(tools.findViewById(R.id.compass))
        val compass = pageAs<SecureDestinationThree>().requireView().findViewById<CompassView>(R.id.compassView)
        // Whether the art covers the point a quarter down the middle: the needle does only while it points up.
        val coversTop = { Bitmap.createBitmap(compass.width, compass.height, Bitmap.Config.ARGB_8888).also { compass.draw(Canvas(it)) }
            .let { Color.alpha(it.getPixel(it.width / 2, it.height / 4)) > 0 } }
        // At the starting azimuth the needle points up, so the probed pixel is drawn.
        assertTrue(coversTop())
        // An event with 90 in its first value must turn the view to -90, the opposite way, which
        // moves the needle off the probed pixel.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, floatArrayOf(90f, 0f, 0f)).build())
        assertEquals(-90f, compass.azimuth)
        assertFalse(coversTop())
    }
}
