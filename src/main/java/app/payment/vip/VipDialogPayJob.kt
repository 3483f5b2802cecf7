package app.payment.vip

import android.content.Context
import common.core.app.data.PaymentChannel as PayOrder
import core.base.app.model.VipSpec
import core.base.pay.result.PayResult
import app.util.toast as M0

class VipDialogPayJob(
    private val dialog: VipDialog,
    private val order: PayOrder?,
    private val payType: String,
    private val spec: VipSpec
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        // A missing order, trade number or account id, or a null pay result, ends the job
        // silently.
        val ctx = order ?: return
        val tradeNo = ctx.channelId ?: return
        val extra = dialog.viewModel.userId ?: return
        val navigator = PayManager.pay(payType, tradeNo, spec.id, extra, "charge") ?: return
        if (navigator is PayResult.Success) {
            val scheme = navigator.data
            // VIP info is refreshed before M0 runs on the success data.
            dialog.viewModel.refreshUserProfile()
            scheme.M0()
            dialog.alertChargeSuccess()
        }
        // A result that is neither Success nor Failure does nothing.
        if (navigator is PayResult.Failure) {
            val url = navigator.error
            dialog.onPayFailed(url)
        }
    }
}
