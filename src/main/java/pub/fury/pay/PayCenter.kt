package pub.fury.pay

import core.base.pay.result.PayResult

/** Pays one backend order (its trade number) through a pay channel. */
interface PayHandler {
    suspend fun pay(tradeNo: String): PayResult
}

/** The pay handlers by channel name ("alipay", "wxpay", "beifubao"). */
object PayCenter {
    private val handlers = HashMap<String, PayHandler>()

    fun register(name: String, handler: PayHandler) {
        handlers[name] = handler
    }

    fun handler(name: String): PayHandler? = handlers[name]
}
