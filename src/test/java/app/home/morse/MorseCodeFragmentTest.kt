package app.home.morse

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MorseCodeFragmentTest {
    @Test
    fun encodesAndDecodesAWord() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MorseCodeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        view.findViewById<EditText>(R.id.beforeEncodeEditText).setText("SOS")
        view.findViewById<Button>(R.id.encodeButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("...|---|...|".replace('|', '/'), view.findViewById<EditText>(R.id.afterEncodeEditText).text.toString())
        view.findViewById<EditText>(R.id.beforeEncodeEditText).setText("")
        view.findViewById<Button>(R.id.decodeButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("SOS", view.findViewById<EditText>(R.id.beforeEncodeEditText).text.toString())
    }
}
