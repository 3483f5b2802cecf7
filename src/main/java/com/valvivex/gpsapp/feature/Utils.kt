package com.valvivex.gpsapp.feature

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.R
import app.alerts.MainViewModel
import app.alerts.MobAuthResultAction
import app.util.toast
import com.valvivex.gpsapp.feature.account.LoginRoute
import com.valvivex.gpsapp.feature.home.HomeRoute
import core.auth.model.MobAuthResult
import lib.app.framework.fragment.BaseFragment
import lib.core.android.extension.permission.PermissionRequester
import pub.fury.app.router.Navigator
import pub.fury.auth.onekey.OneKeyLogin
import pub.fury.net.result.ApiResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The user agreement dialog: true when agreed. */
typealias AgreementRoute = app.feature.location.check.LocationAlertDialog

/** Whether the location permissions the app runs on are granted. */
fun hasRequiredPermissions(context: Context) = PermissionRequester.LOCATION_PERMISSIONS.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/** Opens the login page over [host]. */
suspend fun navigateToLoginPage(activity: FragmentActivity?, host: Navigator?, viewModel: MainViewModel) {
    if (viewModel.isLoggedIn()) return
    host?.start(LoginRoute())
}

/** True when logged in; otherwise opens the login page and answers false. */
suspend fun tryShowOnClickLoginPage(activity: FragmentActivity?, host: Navigator?, viewModel: MainViewModel): Boolean {
    if (viewModel.isLoggedIn()) return true
    navigateToLoginPage(activity, host, viewModel)
    return false
}

/**
 * The one-key login: the SIM number's token is traded at the backend for the phone user's
 * session; with that user loaded, MainActivity logs in and shows home.
 */
suspend fun mobAuthQuick(activity: FragmentActivity?, host: Navigator?, viewModel: MainViewModel) {
    val token = OneKeyLogin.requestToken() ?: return
    when (val result = viewModel.loginByToken(token)) {
        is ApiResult.Failure -> result.error.toast()
        is ApiResult.Success -> {
            @Suppress("UNCHECKED_CAST")
            (MobAuthResultAction(null) as suspend (MobAuthResult) -> Unit)(result.data)
            viewModel.loadUserInfo()
            (activity as? MainActivity)?.setLogin()
            host?.navigate(HomeRoute())
        }
    }
}

/** A time in seconds as the lists show it. */
fun formatTime(context: Context, seconds: Long): String =
    SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault()).format(Date(seconds * 1000))

/** The location permission page: asks once and answers whether they were granted. */
class PermissionRoute : BaseFragment() {
    override val layoutId = R.layout.fragment_permission

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val requester = PermissionRequester(this, requireContext(), getString(R.string.please_open_permission),
            PermissionRequester.LOCATION_PERMISSIONS, { resultHost?.onResult(true) }, { resultHost?.onResult(false) })
        view.findViewById<Button>(R.id.grantButton).setOnClickListener { requester.request() }
    }
}
