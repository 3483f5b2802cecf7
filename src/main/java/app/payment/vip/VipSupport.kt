package app.payment.vip

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import app.core.network.AppApi
import app.core.network.requestWithSid
import com.valvivex.gpsapp.feature.navigateToLoginPage
import common.core.app.analytics.EventPage
import common.core.app.analytics.EventSource
import common.core.app.data.PaymentChannel
import core.base.pay.result.PayResult
import event.PageEvent
import pub.fury.app.event.EventBus
import pub.fury.pay.PayCenter

fun findAlipayChannel(channels: List<PaymentChannel>?) = channels?.firstOrNull { it.channel == "alipay" }

fun findWxPayChannel(channels: List<PaymentChannel>?) = channels?.firstOrNull { it.channel == "wxpay" }

fun findBeifubaoChannel(channels: List<PaymentChannel>?) = channels?.firstOrNull { it.channel == "beifubao" }

/** Buying VIP: an order at the backend, paid through the channel's handler. */
object PayManager {
    /** Null when the app has no handler for [payType]. */
    suspend fun pay(payType: String, channelId: String, specId: Long, userId: Long, source: String): PayResult? {
        val handler = PayCenter.handler(payType) ?: return null
        val order = requestWithSid { AppApi.getApi().createOrder(it, specId, channelId, source) }
        val tradeNo = order.data?.tradeNo ?: return PayResult.Failure(order.msg)
        Log.d("PAY", "order $tradeNo for user $userId by $payType")
        return handler.pay(tradeNo)
    }
}

/** What the VIP page or dialog was viewed as. */
data class ChargeEventParams(val page: EventPage, val source: EventSource, val name: String)

/** A chosen VIP option is only logged. */
object PermissionGrantCallback : (String) -> Unit {
    override fun invoke(value: String) {
        Log.d("VIP", "option selected: $value")
    }
}

fun View.show(visible: Boolean) {
    isVisible = visible
}

/** Paying needs a login: the login page opens. */
class VipFragmentLoginJob(private val fragment: VipFragment) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) =
        navigateToLoginPage(fragment.activity, fragment.fragmentHost(), fragment.viewModel)
}

/** The login interceptor's event for a logged-out pay tap. */
class VipFragmentLoginTipJob : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) = EventBus.post("login_interceptor", PageEvent("vip_page", "charge"))
}
