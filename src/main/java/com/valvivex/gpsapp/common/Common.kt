package com.valvivex.gpsapp.common

import android.app.Application
import android.os.Build

/** The application, for code that has no context of its own. */
object AppContext {
    var application: Application? = null
}

/** Events the app posts on its EventBus. */
enum class AppEvent { LOGIN }

/** Whether the app is in the foreground (MainActivity keeps it). */
object AppState {
    var isForeground = false
}

/** The session and the user's VIP state, as the rest of the app sees them. */
data class ClientInfo(val sid: String?, val userId: Long?, val isVip: Boolean)

object ClientInfoHolder {
    var current: ClientInfo? = null
}

/** What the backend is told about this device when it registers. */
data class DeviceInfo(val brand: String, val model: String, val os: String)

object DeviceRegistry {
    val deviceInfo: DeviceInfo get() = DeviceInfo(Build.BRAND ?: "", Build.MODEL ?: "", Build.VERSION.RELEASE ?: "")
}
