package core.base.pay.result

/** The outcome of a payment: the message of a paid order, or why it was not paid. */
sealed class PayResult {
    data class Success(val data: String?) : PayResult()

    data class Failure(val error: String?) : PayResult()
}
