/*
 * Lists the phone's contacts for picking. ContactController shows the rows, and a tap on a row's
 * add button passes that row's number to resultHost as the result. The list is filled only after
 * PermissionRequester obtains READ_CONTACTS. If the permission is refused, the list stays empty.
 */
package app.feature.location.check

import android.Manifest
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import app.R
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.valvivex.gpsapp.feature.location.check.ContactController
import lib.app.framework.fragment.BaseFragment
import lib.core.android.extension.permission.PermissionRequester

/** Picks a phone number from the contacts (ContactController); its result is the number. */
class PhoneSource : BaseFragment() {
    override val layoutId = R.layout.fragment_contacts

    /**
     * it.id is the contact's phone number, as ContactRecord defines.
     */
    private val controller = ContactController().apply { setAddLocationClick { resultHost?.onResult(it.id) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
        view.findViewById<EpoxyRecyclerView>(R.id.contactRecyclerView).setController(controller)
        PermissionRequester(this, requireContext(), getString(R.string.contacts_permission_reason),
            arrayOf(Manifest.permission.READ_CONTACTS), { controller.setData(readContacts()) }, { controller.setData(emptyList()) }).request()
    }

    private fun readContacts(): List<ContactRecord> {
        val phones = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val columns = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        // query may return null, in which case orEmpty gives an empty list. use closes the cursor
        // once reading ends.
        return requireContext().contentResolver.query(phones, columns, null, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) ContactRecord(cursor.getString(0), cursor.getString(1) ?: "") else null }.toList()
        }.orEmpty()
    }
}
