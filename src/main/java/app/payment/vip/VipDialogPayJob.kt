package app.payment.vip

import android.content.Context
import common.core.app.data.PaymentChannel
import core.base.app.model.VipSpec
import core.base.pay.result.PayResult
import app.util.toast

class VipDialogPayJob(
    private val dialog: VipDialog,
    private val channel: PaymentChannel?,
    private val payType: String,
    private val spec: VipSpec
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        // A missing channel, channel id or account id, or a null pay result, ends the job
        // silently.
        val payChannel = channel ?: return
        val channelId = payChannel.channelId ?: return
        val userId = dialog.viewModel.userId ?: return
        val result = PayManager.pay(payType, channelId, spec.id, userId, "charge") ?: return
        if (result is PayResult.Success) {
            val message = result.data
            // VIP info is refreshed before the success message is shown.
            dialog.viewModel.refreshUserProfile()
            message.toast()
            dialog.alertChargeSuccess()
        }
        // A result that is neither Success nor Failure does nothing.
        if (result is PayResult.Failure) {
            val error = result.error
            dialog.onPayFailed(error)
        }
    }
}
