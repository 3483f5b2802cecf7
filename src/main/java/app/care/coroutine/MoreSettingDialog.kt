package app.care.coroutine

import app.me.click.UserInfo
import common.core.app.ui.ChoiceDialog

/** More settings for a person cared for: "modify_name" or "add_place". */
class MoreSettingDialog : ChoiceDialog() {
    private val userInfo get() = arguments?.getParcelable<UserInfo>("userInfo")

    override val titleText get() = userInfo?.remark ?: userInfo?.name ?: ""
    override val messageText = "更多设置"
    override val choices = ("修改备注" to "modify_name") to ("设置提醒地点" to "add_place")
}
