/*
 * Edits one name of the UserInfo passed in the arguments: the user's own name, or, when the remark
 * flag is set, the remark the viewer gives that user. Save trims the input and sends it through
 * the repository for a remark or through the API with the session id for the own name. On success
 * it refreshes the shared profile (own name only), reports true to the result host and closes.
 * Arguments come from create; without a userInfo argument the dialog closes at once.
 */
package app.me.click

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import app.R
import app.alerts.MainViewModel
import app.care.coroutine.LocationRepository
import app.core.network.AppApi
import app.core.network.requestWithSid
import app.util.toast
import common.core.app.ui.BaseDialog
import pub.fury.app.router.withArgs
import pub.fury.net.result.ApiResult

/** Edits the own name, or ([isRemark]) the name the user gives a person cared for. */
class ModifyNameDialog : BaseDialog() {
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Both values are read from the arguments on each access, and create is the only place they
     * are written.
     */
    private val userInfo get() = arguments?.getParcelable<UserInfo>("userInfo")
    private val isRemark get() = arguments?.getBoolean("remark") ?: false

    override fun getLayoutResId() = R.layout.dialog_modify_name

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = userInfo ?: return dismissAllowingStateLoss()
        val input = view.findViewById<EditText>(R.id.nameEditText)
        // For a remark that has not been set yet, the field starts with the user's own name.
        input.setText(if (isRemark) user.remark ?: user.name else user.name)
        view.findViewById<Button>(R.id.saveButton).setOnClickListener { button ->
            val name = input.text.toString().trim()
            if (name.isEmpty()) return@setOnClickListener toast(getString(R.string.empty_name_prompt))
            // While the request runs the button stays disabled, so repeated taps send one request;
            // it is enabled again on failure too.
            button.isEnabled = false
            launchWithContext {
                val result = if (isRemark) {
                    LocationRepository.getInstance().setRemark(user.id, name)
                } else {
                    requestWithSid { AppApi.getApi().modifyName(it, name) }.toResult()
                }
                button.isEnabled = true
                if (result is ApiResult.Failure) return@launchWithContext result.error.toast()
                if (!isRemark) viewModel.refreshUserProfile()
                resultHost?.onResult(true)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        fun create(userInfo: UserInfo, isRemark: Boolean) = ModifyNameDialog().withArgs {
            putParcelable("userInfo", userInfo)
            putBoolean("remark", isRemark)
        }
    }
}
