/*
 * Holds startup and backend configuration. BootConfigLoader picks a base URL, saves it and
 * connects the service client. ConfigRepository fetches the app config for a session and keeps the
 * last successful one for readers such as paymentConfig.
 */
package pub.fury.app.config

import android.content.Context
import app.core.network.AppApi
import app.core.network.ServiceConnector
import app.core.network.execute
import com.google.gson.annotations.SerializedName
import common.core.app.data.PaymentChannel
import core.base.app.model.VipSpec
import pub.fury.app.host.BootHosts
import pub.fury.app.host.HostConfig
import pub.fury.net.result.ApiResult

/** Connects the backend client to the boot host. */
object BootConfigLoader {
    fun load(context: Context) {
        val prefs = context.getSharedPreferences("hosts", Context.MODE_PRIVATE)
        val saved = prefs.getString("base_url", null)
        // The saved URL is used only when saved hosts are enabled and one exists. Otherwise the
        // first boot host plus a slash is used, and first() throws if BootHosts.urls is empty.
        val baseUrl = if (HostConfig.useSavedHosts && saved != null) saved else BootHosts.urls.first() + "/"
        prefs.edit().putString("base_url", baseUrl).apply()
        ServiceConnector.connect(baseUrl)
    }
}

class VipConfig(@SerializedName("specs") val specs: List<VipSpec>?)

class AuthConfig(@SerializedName("sdk_key") val sdkKey: String?)

/** The app configuration from the backend: VIP specs, pay channels and the one-key login key. */
class AppConfig(
    @SerializedName("vip") val vipConfig: VipConfig?,
    @SerializedName("pay_channels") val payChannels: List<PaymentChannel>?,
    @SerializedName("auth") val auth: AuthConfig?
)

/** The one holder of the app configuration. */
object ConfigRepository {
    var config: AppConfig? = null

    val paymentConfig: List<PaymentChannel>? get() = config?.payChannels

    suspend fun load(sid: String): ApiResult<AppConfig> =
        execute(AppApi.getApi().appConfig(sid)).toResult().also {
            // A failed load leaves the previous config in place.
            if (it is ApiResult.Success) config = it.data
        }
}
