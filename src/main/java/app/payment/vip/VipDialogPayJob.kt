package app.payment.vip

import core.base.app.model.PayOrder
import core.base.app.model.VipSpec
import core.base.pay.result.PayResult
import u.a.M0

class VipDialogPayJob(
    private val dialog: VipDialog,
    private val order: PayOrder?,
    private val payType: String,
    private val spec: VipSpec
) {
    suspend fun run() {
        // A missing order, trade number or account id, or a null pay result, ends the job
        // silently.
        val ctx = order ?: return
        val tradeNo = ctx.tradeNo ?: return
        val extra = dialog.viewModel.accountId ?: return
        val navigator = PayManager.requestPay(payType, tradeNo, spec.specId, extra, dialog.baseActivity, "charge") ?: return
        if (navigator is PayResult.Success) {
            val scheme = navigator.data
            // VIP info is refreshed before M0 runs on the success data.
            dialog.viewModel.refreshVipInfo()
            scheme.M0()
        }
        // A result that is neither Success nor Failure does nothing.
        if (navigator is PayResult.Failure) {
            val url = navigator.error
            dialog.onPayFailed()
        }
    }
}
