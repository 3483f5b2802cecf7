/*
 * Tests the page for inviting somebody to be cared for, opened from the map tab's addSomebody
 * button. ContactsProvider stands in the contacts provider's place, so picking a contact fills the
 * phone field. An invite to a registered number shows the sent toast and leaves a waiting entry in
 * that user's care list. A number that is no user stays on the page with its own toast.
 */
package app.feature.location.check

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.R
import app.alerts.MainViewModel
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** The phone's contacts, as the contacts provider answers them. */
class ContactsProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * Answers every query with one row regardless of URI, selection or order; MatrixCursor.addRow
     * needs as many values as the projection has columns, so the projection must name two.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply { addRow(arrayOf("妈妈", "139 0000 1111")) }

    /**
     * Gives no type, inserts nothing and changes no row; only query is used.
     */
    override fun getType(uri: Uri) = null

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

class CheckLocationFragmentTest : AppTest() {
    private val viewModel get() = ViewModelProvider(activity)[MainViewModel::class.java]

    private fun checkPage(): CheckLocationFragment {
        startLoggedIn()
        val map = home()!!.childFragmentManager.fragments.first { it.isVisible }
        click(map.requireView().findViewById(R.id.addSomebody))
        return pageAs()
    }

    private fun phone(page: CheckLocationFragment) = page.requireView().findViewById<TextInputEditText>(R.id.phoneEditText)

    @Test
    fun aPickedContactIsInvitedAndWaitsInTheirCareList() {
        val mom = server.createPhoneUser("13900001111", "妈妈")
        // Registered under ContactsContract.AUTHORITY, so the app's contact queries reach this
        // provider.
        Robolectric.buildContentProvider(ContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        // READ_CONTACTS is granted ahead of time, so the contacts page loads without a permission
        // prompt.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val page = checkPage()
        click(page.requireView().findViewById(R.id.contactsButton))
        val contacts = pageAs<PhoneSource>().requireView()
        pumpUntil { "139 0000 1111" in texts(contacts) }
        // The contact's number is listed with its spaces, and taking it returns to the check page
        // with the spaces removed.
        click(rowOf(contacts, "妈妈").findViewById<View>(R.id.addButton))
        pumpUntil { page() is CheckLocationFragment }
        assertEquals("13900001111", phone(page).text.toString())
        click(page.requireView().findViewById(R.id.inviteButton))
        pumpUntil { toast() == page.getString(R.string.invite_sent) }
        // The invited user's care list holds exactly one entry, with status 1 and the inviter's id
        // as its user.
        val waiting = (server.requestAs(mom, "care/list", emptyMap()) as List<*>).single() as Map<*, *>
        assertEquals(1, waiting["status"])
        assertEquals(viewModel.userId, (waiting["user"] as Map<*, *>)["id"])
    }

    @Test
    fun aNumberThatIsNoUserIsNotInvited() {
        val page = checkPage()
        phone(page).setText("13700000000")
        click(page.requireView().findViewById(R.id.inviteButton))
        // The check page stays on top after the refusal.
        pumpUntil { toast() == page.getString(R.string.phone_not_user) }
        assertTrue(page() is CheckLocationFragment)
    }
}
