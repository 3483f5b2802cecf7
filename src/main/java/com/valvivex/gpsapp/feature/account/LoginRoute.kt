/*
 * The login page. It shows a policy text whose clickable spans respond to taps, and a button that
 * runs mobAuthQuick with the activity's shared MainViewModel.
 */
package com.valvivex.gpsapp.feature.account

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.R
import app.alerts.MainViewModel
import app.feature.location.check.buildPolicyText
import com.valvivex.gpsapp.feature.mobAuthQuick
import lib.app.framework.fragment.BaseFragment

/** The login page: one-key login with the SIM's phone number. */
class LoginRoute : BaseFragment() {
    override val layoutId = R.layout.fragment_login

    private val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.policyTextView).apply {
            text = context.buildPolicyText(fragmentHost(), getString(R.string.already_read_policy))
            // Without LinkMovementMethod, the clickable spans in the text would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<Button>(R.id.loginButton).setOnClickListener { button ->
            button.isEnabled = false
            launchWithContext {
                mobAuthQuick(activity, fragmentHost(), viewModel)
                button.isEnabled = true
            }
        }
    }
}
