package app.alerts

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.network.AppApi
import app.core.network.NoticeCount
import app.core.network.execute
import app.core.network.requestWithSid
import app.me.click.PermissionDenyCallback
import app.me.click.UserInfo
import com.valvivex.gpsapp.common.DeviceInfo
import core.auth.model.MobAuthResult
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pub.fury.app.event.EventBus
import pub.fury.im.data.model.DeviceRegisterResult
import pub.fury.im.data.model.QuickLoginResult
import pub.fury.net.result.ApiResult

/** The activity-wide state: the session, the login, the user, the VIP state, settings and counts. */
class MainViewModel : ViewModel() {
    var uuid: String? = null
    var sid: String? = null
    var authCode: String? = null
    var userId: Long? = null

    /** Whether the user's phone number was verified in this session; cleared on logout. */
    var isVerified = false

    /** Set once the startup VIP check has run, so it runs once per start. */
    var startupChecked = false

    /** True once the user logged in by phone. */
    val loginState = MutableLiveData(false)
    val userInfo = MutableLiveData<UserInfo?>()
    /** The user's VIP state; its observers hear of it only while logged in, as logged out shows no VIP box. */
    val vipInfo = object : MutableLiveData<PermissionDenyCallback?>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in PermissionDenyCallback?>) =
            super.observe(owner) { if (isLoggedIn()) observer.onChanged(it) }
    }
    val settings = MutableLiveData<MagaSettings>()
    val unreadCount = MutableLiveData<Int>()
    val csNoticeCount = MutableLiveData<Int>()

    val isVip: Boolean get() = userInfo.value?.isVip == true

    fun isLoggedIn() = loginState.value == true

    init {
        viewModelScope.launch {
            EventBus.on("notice_count").collect { showCounts(it as NoticeCount) }
        }
    }

    suspend fun registerDevice(info: DeviceInfo): ApiResult<DeviceRegisterResult> =
        execute(AppApi.getApi().registerDevice(uuid ?: "", info.brand, info.model, info.os)).toResult().also {
            if (it is ApiResult.Success) {
                authCode = it.data.authCode
                userId = it.data.userId
            }
        }

    suspend fun quickLogin(): ApiResult<QuickLoginResult> =
        execute(AppApi.getApi().quickLogin(authCode ?: "", uuid ?: "")).toResult().also {
            if (it is ApiResult.Success) {
                sid = it.data.sid
                userId = it.data.userId
            }
        }

    /** Trades a one-key login token for the phone user's session. */
    suspend fun loginByToken(token: String): ApiResult<MobAuthResult> =
        requestWithSid { AppApi.getApi().oneKeyLogin(it, token) }.toResult().also {
            if (it is ApiResult.Success) {
                sid = it.data.sid
                userId = it.data.userId
            }
        }

    suspend fun loadUserInfo(): ApiResult<UserInfo> =
        requestWithSid { AppApi.getApi().userInfo(it) }.toResult().also {
            if (it is ApiResult.Success) {
                userInfo.value = it.data
                vipInfo.value = PermissionDenyCallback(it.data.isVip, it.data.vipText, it.data.remainDays)
            }
        }

    suspend fun loadGlobalConfig(): ApiResult<MagaSettings> =
        requestWithSid { AppApi.getApi().settings(it) }.toResult().also {
            if (it is ApiResult.Success) settings.value = it.data
        }

    /** Reloads the user (and so the VIP state) and the notice counts. */
    fun refreshUserProfile() {
        viewModelScope.launch {
            loadUserInfo()
            requestWithSid { AppApi.getApi().noticeCount(it) }.data?.let { showCounts(it) }
        }
    }

    private fun showCounts(counts: NoticeCount) {
        unreadCount.value = counts.unread
        csNoticeCount.value = counts.service
    }
}
