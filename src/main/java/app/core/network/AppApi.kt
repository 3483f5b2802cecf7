/*
 * Declares the backend's Retrofit endpoints and the models their answers carry. Each request is a
 * form-encoded POST that returns a Call of BaseResponse, which callers pass to execute or
 * requestWithSid. Every endpoint except registerDevice and quickLogin sends the session id as the
 * sid field, because those two run before a session exists. getApi creates the Retrofit proxy
 * once, on first use, after ServiceConnector has a client.
 */
package app.core.network

import app.care.coroutine.CareUserRecord
import app.main.ui.feature.history.HistoryRecord
import app.me.click.UserInfo
import app.alerts.MagaSettings
import com.google.gson.annotations.SerializedName
import core.auth.model.MobAuthResult
import kotlinx.coroutines.delay
import pub.fury.app.config.AppConfig
import pub.fury.im.data.model.DeviceRegisterResult
import pub.fury.im.data.model.QuickLoginResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Badge counts: MainViewModel.showCounts puts unread into unreadCount and service into
 * csNoticeCount.
 */
class NoticeCount(@SerializedName("unread") val unread: Int, @SerializedName("service") val service: Int)

class Notice(@SerializedName("id") val id: Long, @SerializedName("title") val title: String, @SerializedName("content") val content: String, @SerializedName("time") val time: Long)

/**
 * Here lat and lng are Doubles, unlike the Float coordinates in CareUserRecord.
 */
class TracePoint(@SerializedName("lat") val lat: Double, @SerializedName("lng") val lng: Double, @SerializedName("time") val time: Long)

class TradeResult(@SerializedName("trade_no") val tradeNo: String)

/** The backend's account, config, care, trace, notice and order requests (the place and position ones are in LocationApi). */
interface AppApi {
    /**
     * MainViewModel.registerDevice keeps the answer's authCode and userId, and that authCode is
     * what quickLogin sends next.
     */
    @POST("device/register")
    @FormUrlEncoded
    fun registerDevice(@Field("uuid") uuid: String, @Field("brand") brand: String, @Field("model") model: String, @Field("os") os: String): Call<BaseResponse<DeviceRegisterResult>>

    /**
     * Needs the authCode from device/register. MainViewModel sends an empty string when it holds
     * no authCode yet.
     */
    @POST("user/quick_login")
    @FormUrlEncoded
    fun quickLogin(@Field("auth_code") authCode: String, @Field("uuid") uuid: String): Call<BaseResponse<QuickLoginResult>>

    /**
     * The sid sent is the current session from requestWithSid. On success, MainViewModel replaces
     * it with the sid in the answer.
     */
    @POST("user/onekey_login")
    @FormUrlEncoded
    fun oneKeyLogin(@Field("sid") sid: String, @Field("token") token: String): Call<BaseResponse<MobAuthResult>>

    @POST("user/info")
    @FormUrlEncoded
    fun userInfo(@Field("sid") sid: String): Call<BaseResponse<UserInfo>>

    @POST("user/modify_name")
    @FormUrlEncoded
    fun modifyName(@Field("sid") sid: String, @Field("name") name: String): Call<BaseResponse<Unit>>

    @POST("app/config")
    @FormUrlEncoded
    fun appConfig(@Field("sid") sid: String): Call<BaseResponse<AppConfig>>

    @POST("app/settings")
    @FormUrlEncoded
    fun settings(@Field("sid") sid: String): Call<BaseResponse<MagaSettings>>

    @POST("notice/count")
    @FormUrlEncoded
    fun noticeCount(@Field("sid") sid: String): Call<BaseResponse<NoticeCount>>

    /** The user's notices; reading them marks them read. */
    @POST("notice/list")
    @FormUrlEncoded
    fun notices(@Field("sid") sid: String): Call<BaseResponse<List<Notice>>>

    /** The own pending invitations and the people the user cares for, with their last positions. */
    @POST("care/list")
    @FormUrlEncoded
    fun careList(@Field("sid") sid: String): Call<BaseResponse<List<CareUserRecord>>>

    /** Whether [phone] belongs to a user. */
    @POST("care/check")
    @FormUrlEncoded
    fun checkPhone(@Field("sid") sid: String, @Field("user_id") userId: String, @Field("phone") phone: String): Call<BaseResponse<Boolean>>

    @POST("care/invite")
    @FormUrlEncoded
    fun invite(@Field("sid") sid: String, @Field("user_id") userId: String, @Field("phone") phone: String): Call<BaseResponse<Unit>>

    /**
     * [id] is the invitation. agree true accepts it and false declines it, and inviteAgree reloads
     * the care list after either answer.
     */
    @POST("care/answer")
    @FormUrlEncoded
    fun answerInvite(@Field("sid") sid: String, @Field("id") id: Long, @Field("agree") agree: Boolean): Call<BaseResponse<Unit>>

    @POST("care/remark")
    @FormUrlEncoded
    fun remark(@Field("sid") sid: String, @Field("user_id") userId: Long, @Field("remark") remark: String): Call<BaseResponse<Unit>>

    /** A user's positions between two times (seconds). */
    @POST("position/trace")
    @FormUrlEncoded
    fun trace(@Field("sid") sid: String, @Field("user_id") userId: Long, @Field("start") start: Long, @Field("end") end: Long): Call<BaseResponse<List<TracePoint>>>

    @POST("position/trace/history")
    @FormUrlEncoded
    fun traceHistory(@Field("sid") sid: String): Call<BaseResponse<List<HistoryRecord>>>

    @POST("position/trace/get")
    @FormUrlEncoded
    fun traceById(@Field("sid") sid: String, @Field("id") id: Int): Call<BaseResponse<List<TracePoint>>>

    /**
     * The answer's trade_no names the order just created.
     */
    @POST("order/create")
    @FormUrlEncoded
    fun createOrder(@Field("sid") sid: String, @Field("spec_id") specId: Long, @Field("channel_id") channelId: String, @Field("source") source: String): Call<BaseResponse<TradeResult>>

    companion object {
        // Stays unset until the first getApi call. isInitialized is checked before it is read,
        // because reading an unset lateinit throws.
        private lateinit var api: AppApi

        /** Waits for [ServiceConnector] like LocationApi.getApi. */
        suspend fun getApi(): AppApi {
            if (!this::api.isInitialized) {
                // Polls every 50 ms instead of failing, so a request made before
                // ServiceConnector.connect suspends until a host is chosen. The wait has no limit.
                while (!ServiceConnector.isReady()) {
                    delay(50)
                }
                // Built from ServiceConnector's Retrofit, so requests go to the base URL given to
                // connect and answers are parsed by its Gson converter.
                api = ServiceConnector.getRetrofit().create(AppApi::class.java)
            }
            return api
        }
    }
}
