/*
 * Click handlers of the profile page. Each is a DebouncedClick body that runs once per click and
 * reaches the page's navigator through fragmentHost, so a null host means nothing happens.
 * Handlers that need an account check the activity's MainViewModel and otherwise go to the login
 * page. Unlock VIP, recharge and free trial all open VipFragment.
 */
package app.me.click

import android.view.View
import app.R
import app.home.SettingsFragment
import app.payment.vip.VipFragment
import app.util.DebouncedClick
import com.valvivex.gpsapp.feature.history.HistoryListFragment
import com.valvivex.gpsapp.feature.navigateToLoginPage
import lib.common.framework.ui.web.WebFragment

/** Customer service: its web page. */
internal class CustomServiceClick(view: View, enable: Boolean, private val fragment: ProfileFragment) : DebouncedClick(view, enable) {
    override suspend fun onClick() {
        fragment.fragmentHost()?.start(WebFragment.newInstance("https://help.example/service", fragment.getString(R.string.custom_service)))
    }
}

/** The avatar: the user's profile (name) when logged in, else the login page. */
internal class AvatarClick(view: View, enable: Boolean, private val fragment: ProfileFragment) : DebouncedClick(view, enable) {
    override suspend fun onClick() {
        // Both a login and a loaded userInfo are needed, because the name dialog is built from
        // that userInfo. When the user is logged in but the userInfo is still null,
        // navigateToLoginPage runs and returns without opening anything.
        val userInfo = fragment.viewModel.userInfo.value
        if (fragment.viewModel.isLoggedIn() && userInfo != null) {
            // false opens the dialog for the user's own name, not for a remark.
            fragment.fragmentHost()?.showDialog(ModifyNameDialog.create(userInfo, false))
        } else {
            navigateToLoginPage(fragment.activity, fragment.fragmentHost(), fragment.viewModel)
        }
    }
}

/** Unlock VIP, recharge and the free trial all open the VIP page. */
internal open class UnlockVipClick(view: View, enable: Boolean, private val fragment: ProfileFragment) : DebouncedClick(view, enable) {
    override suspend fun onClick() {
        fragment.fragmentHost()?.start(VipFragment())
    }
}

/**
 * This inherits onClick unchanged, so a recharge tap opens the same VIP page.
 */
internal class RechargeClick(view: View, enable: Boolean, fragment: ProfileFragment) : UnlockVipClick(view, enable, fragment)

/**
 * This also inherits onClick, so the free-trial tap opens the VIP page as well.
 */
internal class FreeTrailsClick(view: View, enable: Boolean, fragment: ProfileFragment) : UnlockVipClick(view, enable, fragment)

/** My trace: the trace history when logged in, else the login page. */
internal class MyTraceClick(view: View, enable: Boolean, private val fragment: ProfileFragment) : DebouncedClick(view, enable) {
    override suspend fun onClick() {
        if (fragment.viewModel.isLoggedIn()) {
            fragment.fragmentHost()?.start(HistoryListFragment())
        } else {
            navigateToLoginPage(fragment.activity, fragment.fragmentHost(), fragment.viewModel)
        }
    }
}

/**
 * Settings needs no login; it opens directly.
 */
internal class SettingClick(view: View, enable: Boolean, private val fragment: ProfileFragment) : DebouncedClick(view, enable) {
    override suspend fun onClick() {
        fragment.fragmentHost()?.start(SettingsFragment())
    }
}

/** The quick-login button: the login page. */
internal class LoginQuickClick(view: View, enable: Boolean, private val fragment: ProfileFragment) : DebouncedClick(view, enable) {
    /**
     * navigateToLoginPage itself returns early when the user is already logged in, so a logged-in
     * tap does nothing.
     */
    override suspend fun onClick() = navigateToLoginPage(fragment.activity, fragment.fragmentHost(), fragment.viewModel)
}
