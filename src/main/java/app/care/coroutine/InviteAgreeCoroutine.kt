package app.care.coroutine

import android.content.Context
import app.util.toast
import pub.fury.net.result.ApiResult

/** Sends the user's answer to an invitation, then reloads the list. */
suspend fun Context.inviteAgree(fragment: CareFragment, agree: Boolean, record: CareUserRecord) {
    val result = LocationRepository.getInstance().answerInvite(record.id, agree)
    if (result is ApiResult.Failure) result.error.toast()
    fragment.careViewModel.refresh()
}
