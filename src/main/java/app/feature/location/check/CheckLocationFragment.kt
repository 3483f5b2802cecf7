/*
 * The invite page. The contacts button runs phoneFillCoroutine. The invite button reads the
 * trimmed phone field, refuses an empty one, and runs invite with the button disabled until it
 * returns. invite first asks the backend, through checkCarePhoneExitCoroutine, whether the number
 * belongs to a user, and sends the invitation only on a true answer. Each failure ends in a toast.
 * The user id comes from the activity-wide MainViewModel.
 */
package app.feature.location.check

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import app.R
import app.alerts.MainViewModel
import app.util.toast
import app.util.toastRes
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import lib.app.framework.fragment.BaseFragment
import pub.fury.net.result.ApiResult

/** Check on / add somebody: a phone number, typed or picked from the contacts, is invited to share its location. */
class CheckLocationFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_check_location

    private val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentHost()?.remove(this) }
        view.findViewById<Button>(R.id.contactsButton).setOnClickListener { launchWithContext { phoneFillCoroutine() } }
        view.findViewById<Button>(R.id.inviteButton).setOnClickListener { button ->
            val phone = view.findViewById<TextInputEditText>(R.id.phoneEditText).text?.toString()?.trim().orEmpty()
            if (phone.isEmpty()) return@setOnClickListener toastRes(R.string.invalid_phone_prompt)
            // Disabled so a second tap cannot send a second invitation while one is in flight. It
            // is enabled again once invite returns, whichever way it ends.
            button.isEnabled = false
            launchWithContext {
                invite(phone)
                button.isEnabled = true
            }
        }
    }

    /** An invitation goes only to a number that belongs to a user. */
    private suspend fun invite(phone: String) {
        // Without a user id from registration or login, invite stops without any toast.
        val userId = viewModel.userId?.toString() ?: return
        when (val exists = checkCarePhoneExitCoroutine(userId, phone)) {
            is ApiResult.Failure -> return exists.error.toast()
            is ApiResult.Success -> if (!exists.data) return toastRes(R.string.phone_not_user)
        }
        when (val sent = inviteSendCoroutine(userId, phone)) {
            is ApiResult.Failure -> sent.error.toast()
            is ApiResult.Success -> toastRes(R.string.invite_sent)
        }
    }
}
