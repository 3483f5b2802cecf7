package pub.fury.auth.onekey

import android.annotation.SuppressLint
import android.content.Context
import app.util.toast
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.TokenRet
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The one-key (SIM phone number) login: asks the auth SDK for a token that the backend trades for a session. */
@SuppressLint("StaticFieldLeak")
object OneKeyLogin : TokenResultListener {
    lateinit var context: Context
    lateinit var authHelper: PhoneNumberAuthHelper

    private var waiting: CancellableContinuation<String?>? = null

    /** The login token, or null (with a toast) when the SDK could not give one. */
    suspend fun requestToken(): String? = suspendCancellableCoroutine { continuation ->
        waiting = continuation
        authHelper.getLoginToken(context, TOKEN_TIMEOUT_MS)
    }

    override fun onTokenSuccess(json: String) {
        val ret = TokenRet.fromJson(json)
        if (ret.code == CODE_SUCCESS) answer(ret.token) else onTokenFailed(json)
    }

    override fun onTokenFailed(json: String) {
        TokenRet.fromJson(json).msg.toast()
        answer(null)
    }

    private fun answer(token: String?) {
        waiting?.takeIf { it.isActive }?.resume(token)
        waiting = null
    }

    private const val CODE_SUCCESS = "600000"
    private const val TOKEN_TIMEOUT_MS = 5000
}
