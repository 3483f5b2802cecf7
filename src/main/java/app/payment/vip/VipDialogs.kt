package app.payment.vip

import common.core.app.ui.ChoiceDialog

/** For a person who is offline: their trace needs VIP. */
class VipExtraDialog : ChoiceDialog() {
    override val titleText = "对方当前不在线"
    override val messageText = "开通VIP即可查看TA的历史轨迹"
    override val choices = ("开通VIP" to true) to ("取消" to false)

    override fun onChoice(value: Any?) {
        if (value == true) fragmentHost()?.start(VipFragment())
        dismissAllowingStateLoss()
    }
}

/** The retain dialog when leaving the VIP dialog: true to go on paying. */
class DismissCallback : ChoiceDialog() {
    override val titleText = "确定放弃开通吗？"
    override val messageText = "限时优惠，开通VIP即可查看亲友实时位置"
    override val choices = ("继续开通" to true) to ("残忍离开" to false)
}
