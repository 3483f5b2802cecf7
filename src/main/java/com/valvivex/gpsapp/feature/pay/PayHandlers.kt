/*
 * Implements PayHandler for three billing channels by passing a channel key to Billing.pay on the
 * IO dispatcher. A true result becomes PayResult.Success and false becomes PayResult.Failure, each
 * with a fixed message. The subclasses only fix the channel string.
 */
package com.valvivex.gpsapp.feature.pay

import android.app.Activity
import billing.Billing
import core.base.pay.result.PayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pub.fury.pay.PayHandler

/** Hands an order to the billing service of [channel] and turns its answer into a [PayResult]. */
open class ChannelPayHandler(private val activity: Activity, private val channel: String) : PayHandler {
    override suspend fun pay(tradeNo: String): PayResult = withContext(Dispatchers.IO) {
        if (Billing.pay(activity, channel, tradeNo)) PayResult.Success("支付成功") else PayResult.Failure("支付未完成")
    }
}

class AlipayHandler(activity: Activity) : ChannelPayHandler(activity, "alipay")

class WxPayHandler(activity: Activity) : ChannelPayHandler(activity, "wxpay")

class BeifubaoHandler(activity: Activity) : ChannelPayHandler(activity, "beifubao")
