/*
 * Settings page with a logout button. The button is enabled only while MainViewModel reports a
 * login. A tap disables it, then a coroutine asks the hosting MainActivity to log out and
 * navigates to LoginRoute.
 */
package app.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.android.material.appbar.MaterialToolbar
import androidx.fragment.app.activityViewModels
import app.R
import app.alerts.MainViewModel
import com.valvivex.gpsapp.feature.MainActivity
import com.valvivex.gpsapp.feature.account.LoginRoute
import lib.app.framework.fragment.BaseFragment

/** Settings: the logout. */
class SettingsFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_settings

    private val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
        view.findViewById<Button>(R.id.logoutButton).apply {
            // Read once, when the view is created. A later change in login state does not update
            // the button.
            isEnabled = viewModel.isLoggedIn()
            setOnClickListener {
                // Disabled at once, so repeated taps start only one logout. Nothing here enables
                // it again.
                isEnabled = false
                // The as? cast gives null under any other activity, so setLogout is skipped there,
                // but the navigation to LoginRoute still runs.
                launchWithContext {
                    (activity as? MainActivity)?.setLogout()
                    fragmentHost()?.navigate(LoginRoute())
                }
            }
        }
    }
}
