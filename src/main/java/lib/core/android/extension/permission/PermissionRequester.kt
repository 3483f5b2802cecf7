package lib.core.android.extension.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.toast

/**
 * Asks for [permissions] for [fragment] (create it before the page starts) and calls [onGranted]
 * when all are granted, else [onDenied]; [reason] is shown when it asks.
 */
class PermissionRequester(
    fragment: Fragment,
    private val context: Context,
    private val reason: String,
    private val permissions: Array<String>,
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit
) {
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) onGranted() else onDenied()
    }

    fun request() {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            toast(reason)
            launcher.launch(permissions)
        }
    }

    companion object {
        @JvmField
        val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
