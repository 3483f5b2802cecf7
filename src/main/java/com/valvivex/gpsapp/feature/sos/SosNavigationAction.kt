/*
 * Shows the last known address and wires three buttons to emergency numbers. Each button opens the
 * dialer with its number filled in through ACTION_DIAL, which needs no call permission and leaves
 * placing the call to the user.
 */
package com.valvivex.gpsapp.feature.sos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.R
import app.feature.location.LocationHolder
import com.google.android.material.appbar.MaterialToolbar
import lib.app.framework.fragment.BaseFragment

/** SOS: the emergency numbers to dial, with the user's last address to tell them. */
class SosNavigationAction : BaseFragment() {
    override val layoutId = R.layout.fragment_sos

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
        // With no fix yet, a string resource is shown in place of an address.
        view.findViewById<TextView>(R.id.addressText).text = LocationHolder.lastLocation?.address ?: getString(R.string.sos_no_location)
        mapOf(R.id.policeButton to "110", R.id.ambulanceButton to "120", R.id.fireButton to "119").forEach { (id, number) ->
            view.findViewById<Button>(id).setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))) }
        }
    }
}
