package app.core.network

import android.os.Handler
import android.os.Looper
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import pub.fury.app.host.HostConfig
import pub.fury.net.result.ApiResult
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The backend's answer: code 0 with its data, or an error code and message. */
class BaseResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: T? = null
) {
    fun toResult(): ApiResult<T> = if (code == 0 && data != null) ApiResult.Success(data) else ApiResult.Failure(msg ?: "ERROR : $code")

    companion object {
        /** The code the backend gives a request whose session has expired. */
        const val SESSION_EXPIRED = 401
    }
}

/** The Retrofit client for the backend, ready once the boot config has chosen a host; callbacks run on the main thread. */
object ServiceConnector {
    @Volatile
    private var retrofit: Retrofit? = null

    fun isReady() = retrofit != null

    fun getRetrofit(): Retrofit = retrofit!!

    fun connect(baseUrl: String) {
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}

/** Runs [call] off the main thread; a failed exchange becomes an error answer, an expired session starts the logout path. */
suspend fun <T> execute(call: Call<BaseResponse<T>>): BaseResponse<T> {
    val response = withContext(Dispatchers.IO) {
        try {
            val r = call.execute()
            r.body() ?: BaseResponse<T>(r.code(), r.message())
        } catch (e: Exception) {
            BaseResponse<T>(-1, e.message)
        }
    }
    if (response.code == BaseResponse.SESSION_EXPIRED) HostConfig.sessionExpired()
    return response
}

/** Sends the request [block] builds with the current session id. */
suspend fun <T> requestWithSid(block: suspend (String) -> Call<BaseResponse<T>>): BaseResponse<T> {
    val sid = HostConfig.sidProvider?.invoke() ?: return BaseResponse(-1, "ERROR : -1")
    return execute(block(sid))
}
