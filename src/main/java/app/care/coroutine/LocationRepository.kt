/*
 * A single shared instance, reached through getInstance, that runs each care request through
 * requestWithSid so the current session id is filled in. It then turns the backend's BaseResponse
 * into an ApiResult with toResult. The methods keep no state between calls, so every caller can
 * share the one instance.
 */
package app.care.coroutine

import app.core.network.AppApi
import app.core.network.requestWithSid
import pub.fury.net.result.ApiResult

/** Care relations at the backend: the list, phone checks, invitations and remarks. */
class LocationRepository private constructor() {
    suspend fun careList(): ApiResult<List<CareUserRecord>> = requestWithSid { AppApi.getApi().careList(it) }.toResult()

    /**
     * The Success value is true when the phone belongs to a user.
     */
    suspend fun checkExit(userId: String, phone: String): ApiResult<Boolean> =
        requestWithSid { AppApi.getApi().checkPhone(it, userId, phone) }.toResult()

    suspend fun sendInvite(userId: String, phone: String): ApiResult<Unit> =
        requestWithSid { AppApi.getApi().invite(it, userId, phone) }.toResult()

    suspend fun answerInvite(id: Long, agree: Boolean): ApiResult<Unit> =
        requestWithSid { AppApi.getApi().answerInvite(it, id, agree) }.toResult()

    suspend fun setRemark(userId: Long, remark: String): ApiResult<Unit> =
        requestWithSid { AppApi.getApi().remark(it, userId, remark) }.toResult()

    companion object {
        private val instance = LocationRepository()

        fun getInstance() = instance
    }
}
