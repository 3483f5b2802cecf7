/*
 * Runs the app's single host activity and its sign-in state. onCreate sets up the two preference
 * stores and launches initRoute, which shows the splash route, configures hosts and the share SDK,
 * makes sure a device registration and sid exist, and loads remote config with a retry dialog. It
 * then registers pay handlers and one-key login, gates on the agreement and permissions, loads
 * user info and global config, and routes to login or home after at least three seconds. setLogin
 * and setLogout move the stored login flags and the view model's session fields between states,
 * and setLogout re-registers the device so a new sid is obtained. onDestroy releases the location,
 * share receiver and voice player state held in shared singletons.
 */
package com.valvivex.gpsapp.feature

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ProcessUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.valvivex.gpsapp.BuildConfig
import com.valvivex.gpsapp.common.AppContext
import com.valvivex.gpsapp.common.AppEvent
import com.valvivex.gpsapp.common.AppState
import com.valvivex.gpsapp.common.ClientInfo
import com.valvivex.gpsapp.common.ClientInfoHolder
import com.valvivex.gpsapp.common.DeviceRegistry
import com.valvivex.gpsapp.feature.account.LoginRoute
import app.R
import app.me.click.UserInfo
import app.alerts.AppPrefs
import app.alerts.MainViewModel
import com.valvivex.gpsapp.feature.home.HomeRoute
import app.feature.location.LocationHolder
import com.valvivex.gpsapp.feature.pay.AlipayHandler
import com.valvivex.gpsapp.feature.pay.BeifubaoHandler
import com.valvivex.gpsapp.feature.pay.WxPayHandler
import com.valvivex.gpsapp.feature.share.WxRefreshReceiver
import com.valvivex.gpsapp.feature.share.WxShare
import com.valvivex.gpsapp.feature.splash.SplashRoute

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import pub.fury.app.config.BootConfigLoader
import pub.fury.app.config.ConfigRepository
import pub.fury.app.event.EventBus
import pub.fury.app.host.BootHosts
import pub.fury.app.host.HostConfig
import pub.fury.app.router.RouterActivity
import pub.fury.app.router.pushForResult
import pub.fury.auth.onekey.OneKeyLogin
import pub.fury.device.DeviceIdProvider
import pub.fury.flow.FlowClient
import pub.fury.im.common.base.ScopedApp
import pub.fury.im.common.util.SignatureMismatchException
import app.util.toast
import pub.fury.im.data.media.voice.player.VoicePlayer
import pub.fury.im.data.model.DeviceRegisterResult
import pub.fury.im.data.model.QuickLoginResult
import pub.fury.net.result.ApiResult
import pub.fury.pay.PayCenter

import java.util.Locale

import kotlin.coroutines.resume

class MainActivity : RouterActivity() {

    /**
     * Holds sid, userId, authCode and uuid plus LiveData for user, vip and login state;
     * HostConfig.sidProvider reads sid from here, so clearing it changes the sid that requests
     * see.
     */
    private val viewModel: MainViewModel by viewModels()

    override val containerId: Int = R.id.container

    private val logTag = "Main"

    // 记录定时刷新的job引用
    private var refreshJob: Job? = null

    // 保存AlertDialog引用
    private var alertDialog: AlertDialog? = null

    // Registered on the application context in onCreate, so onDestroy unregisters it again.
    private var wxRefreshReceiver: WxRefreshReceiver? = null

    /**
     * Suspends until config loads or the user gives up. Each failed attempt shows a new
     * non-cancellable dialog, and retry recurses with the same sid, so repeated failures nest one
     * call per attempt.
     */
    private suspend fun initConfig(sid: String) {
        // 配置加载失败时由用户选择重试或退出
        val failed = ConfigRepository.load(sid).hasError()
        if (!failed) {
            return
        }
        // Bridges the dialog buttons into the coroutine; if the coroutine is cancelled first, for
        // example when the activity scope ends, the dialog is dismissed so it cannot resume a dead
        // continuation.
        val retry = suspendCancellableCoroutine<Boolean> { continuation ->
            val dialog = MaterialAlertDialogBuilder(this@MainActivity)
                .setCancelable(false)
                .setTitle(R.string.config_load_failed)
                .setMessage("应用程序配置初始化失败,请重试")
                .setPositiveButton(R.string.retry) { _, _ -> continuation.resume(true) }
                .setNegativeButton(R.string.exit) { _, _ -> continuation.resume(false) }
                .show()
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
        if (retry) {
            // Returns only once a later attempt succeeds or the user chooses exit.
            initConfig(sid)
        } else {
            AppUtils.exitApp()
        }
    }

    /**
     * Step order matters: hosts are configured before any request, a sid must exist before
     * initConfig, and config must be loaded before the auth SDK key is read from it. Any failure
     * of user info or global config exits the app.
     */
    private suspend fun initRoute(savedInstanceState: Bundle?) {
        // Start time used at the end to pad startup to the three-second minimum.
        val startedTime = System.currentTimeMillis()
        // 系统约定APP初始化最小时间为3s
        val minAppInitQuantum = 3000L

        // 初始化路由
        navigator.navigate(SplashRoute())
        Log.d(logTag, "init route savedInstanceState ==$savedInstanceState")

        // 初始化网络配置
        initHostConfig()

        // 初始化微信sdk
        val shareContext = applicationContext
        WxShare.appId = "YOUR_WECHAT_APP_ID"
        WxShare.context = shareContext
        // With a blank app id no API or receiver is created, so wxRefreshReceiver stays null and
        // onDestroy unregisters nothing.
        if ("YOUR_WECHAT_APP_ID".isBlank()) {
            Log.i("WXSHARE", "wchat share init failed case appid is null or empty", null)
        } else {
            val api: IWXAPI = WXAPIFactory.createWXAPI(WxShare.context, "YOUR_WECHAT_APP_ID", true)
            WxShare.api = api
            api.registerApp("YOUR_WECHAT_APP_ID")
            WxShare.context.registerReceiver(
                WxRefreshReceiver("YOUR_WECHAT_APP_ID").also { wxRefreshReceiver = it },
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
            )
        }

        // 校验用户信息 如果没有就拿设备信息重新注册
        val isLogin = AppPrefs.cachePrefs?.getBoolean("isLogin", false) ?: false
        // Device id stored on the view model before any registration call.
        viewModel.uuid = DeviceIdProvider.obtain(this)
        val userId = AppPrefs.cachePrefs?.getLong("userId", -1L) ?: -1L
        val sid = AppPrefs.cachePrefs?.getString("sid", "") ?: ""
        val authCode = AppPrefs.cachePrefs?.getString("authCode", "") ?: ""
        // Any missing piece (login flag false, userId still -1, empty sid or empty authCode)
        // forces a full device re-registration; otherwise the cached session is copied into the
        // view model.
        if (!isLogin || userId == -1L || sid.isEmpty() || authCode.isEmpty()) {
            reRegisterDeviceAndQuickRegister()
        } else {
            viewModel.sid = sid
            viewModel.authCode = authCode
            viewModel.userId = userId
        }

        // sid为空时提示错误并退出
        val sidLocal = viewModel.sid
        // A null sid at this point means no session could be set up, so the app shows the error
        // toast for one second and exits.
        if (sidLocal == null) {
            toast("ERROR : -1")
            delay(1000L)
            AppUtils.exitApp()
            return
        }
        initConfig(sidLocal)

        // 初始化支付SDK
        PayCenter.register("alipay", AlipayHandler(this@MainActivity))
        PayCenter.register("wxpay", WxPayHandler(this@MainActivity))
        PayCenter.register("beifubao", BeifubaoHandler(this@MainActivity))
        // Null when config or its auth section is missing; the SDK is then given an empty string
        // below.
        val authSdkKey = ConfigRepository.config?.auth?.sdkKey
        authSdkKey?.length
        delay(100L)

        // 构建一键登陆 UI样式
        val authUIConfig = AuthUIConfig.Builder()
            .setNavColor(Color.parseColor("#B452D6"))
            .setLogoImgPath("app_icon")
            .setLogoScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLogBtnText(getString(R.string.one_key_login))
            .setLogBtnTextColor(-1)
            .setAppPrivacyOne(getString(R.string.user_agreement), "https://app.example/terms_of_service")
            .setAppPrivacyTwo(getString(R.string.privacy_policy), "https://app.example/privacy_policy")
            .setAppPrivacyColor(-16777216, Color.parseColor("#B452D6"))
            .setProtocolLayoutGravity(17)
            .setStatusBarColor(-16777216)
            .setLightColor(false)
            .setPrivacyState(false)
            .create()
        // 初始化一键登陆
        val authContext = applicationContext.applicationContext
        OneKeyLogin.context = authContext
        // OneKeyLogin is passed as the second argument and also keeps the helper and context, so
        // later calls go through this shared object.
        val authHelper = PhoneNumberAuthHelper.getInstance(authContext, OneKeyLogin)
        OneKeyLogin.authHelper = authHelper
        authHelper.setAuthSDKInfo(authSdkKey ?: "")
        if (authUIConfig != null) {
            OneKeyLogin.authHelper.setAuthUIConfig(authUIConfig)
        } else {
            val builder = AuthUIConfig.Builder()
            builder.setStatusBarColor(-16777216)
            builder.setNavColor(-16777216)
            OneKeyLogin.authHelper.setAuthUIConfig(builder.create())
        }

        // 未同意协议时弹出协议弹窗
        val isAgreementAccepted = AppPrefs.prefs?.getBoolean("agreement_agreed", false) ?: false
        // Declining the agreement exits the app after a short delay; accepting stores the flag so
        // the dialog is skipped on later launches.
        if (!isAgreementAccepted) {
            val isAgreementSuccess = showAgreementDialog()
            if (!isAgreementSuccess) {
                delay(100L)
                AppUtils.exitApp()
                return
            }
        }

        // 检查是否已有权限，没有则跳转权限页
        val hasPermission = hasRequiredPermissions(this)
        // The permission route's result is only logged, so startup goes on whether or not
        // permissions were granted.
        if (!hasPermission) {
            // 请求权限
            val permissionResult = navigator.pushForResult(PermissionRoute())
            Log.d(logTag, "get permission result -> $permissionResult")
        }
        delay(100L)

        // A failure toasts the error, waits one second so it can be read, and exits.
        val userInfoRes = viewModel.loadUserInfo()
        if (userInfoRes is ApiResult.Failure) {
            userInfoRes.error.toast()
            delay(1000L)
            AppUtils.exitApp()
            return
        }

        // 获取后台全局配置
        val configRes = viewModel.loadGlobalConfig()
        if (configRes is ApiResult.Failure) {
            // 获取后台全局配置失败
            configRes.error.toast()
            delay(1000L)
            AppUtils.exitApp()
            return
        }

        // Bound to this activity's lifecycle; every userInfo change rebuilds the shared
        // ClientInfo, and a null userInfo after logout gives a null userId and isVip false.
        viewModel.userInfo.observe(this, Observer<UserInfo?> { userInfo ->
            val clientInfo = ClientInfo(viewModel.sid, userInfo?.id, userInfo?.isVip ?: false)
            ClientInfoHolder.current = clientInfo
            Log.d(
                "CS",
                "clientInfo  userid -> ${clientInfo.userId}  sid -> ${clientInfo.sid}  isVip -> ${clientInfo.isVip}"
            )
        })

        // 位置监听事件
        val locationContext = applicationContext
        // Location state lives in the LocationHolder singleton so onResume and onDestroy can reach
        // the same manager and listener.
        LocationHolder.applicationContext = locationContext
        val locationManager: TencentLocationManager = TencentLocationManager.getInstance(locationContext)
        LocationHolder.locationManager = locationManager
        // 先进行一次位置请求
        LocationHolder.startRecord()

        // 每隔一小时更新进入会员页的时间
        val lastVipPageTime = AppPrefs.prefs?.getLong("first_enter_vip_page_time", 0L) ?: 0L
        // 3,600,000 ms. Example: stored at 10:00, a launch at 10:59 leaves it as is, while a
        // launch at 11:00 or later overwrites it.
        val gap = 1000 * 60 * 60L // 1H
        if (System.currentTimeMillis() - lastVipPageTime >= gap) {
            AppPrefs.prefs?.edit()?.run {
                putLong("first_enter_vip_page_time", System.currentTimeMillis())
                commit()
            }
        }

        val endedTime = System.currentTimeMillis()
        // Logs the remaining padding, which is negative when startup took longer than the minimum.
        Log.d(logTag, "app init used ${minAppInitQuantum - (endedTime - startedTime)}")
        // Example: init took 1200 ms, so it waits 1800 ms more; if it took 3500 ms the remainder
        // is -500 and there is no wait.
        if (minAppInitQuantum.minus((endedTime - startedTime)) > 0) {
            delay(minAppInitQuantum.minus((endedTime - startedTime)))
        }

        // Only the phone-login flag leads to home; a device-only session still opens the login
        // route.
        val isLoginMobile = AppPrefs.cachePrefs?.getBoolean("isMobileLogin", false) ?: false
        if (!isLoginMobile) {
            navigator.navigate(LoginRoute())
        } else {
            setLogin()
            navigator.navigate(HomeRoute())
        }
    }

    /**
     * Registers the device, then quick-logs-in to get a sid. Each success is written to the login
     * prefs with commit, which is synchronous, and each failure toasts and exits the app. userId
     * is written twice, and the quick-login value overwrites the device one.
     */
    private suspend fun reRegisterDeviceAndQuickRegister() {

        // 先注册设备ID
        val registerResult = viewModel.registerDevice(DeviceRegistry.deviceInfo)
        if (registerResult is ApiResult.Success<*>) {
            // Unchecked cast of the success payload; a different type here throws
            // ClassCastException.
            val device = registerResult.data as DeviceRegisterResult
            AppPrefs.cachePrefs?.edit()?.run {
                putString("authCode", device.authCode)
                putLong("userId", device.userId)
                commit()
            }
        }

        // 注册设备失败
        if (registerResult is ApiResult.Failure) {
            registerResult.error.toast()
            delay(1000L)
            AppUtils.exitApp()
            return
        }

        // 快速登陆 获得sid
        val loginresult = viewModel.quickLogin()

        // 登陆成功
        if (loginresult is ApiResult.Success<*>) {
            val body = loginresult.data as QuickLoginResult
            // Throws IllegalArgumentException with message "sid" if the login response has no sid,
            // before anything is persisted.
            val sid = requireNotNull(body.sid) { "sid" }
            AppPrefs.cachePrefs?.edit()?.run {
                putString("sid", sid)
                putLong("userId", body.userId)
                putBoolean("isLogin", true)
                commit()
            }
        }

        // 登陆失败
        if (loginresult is ApiResult.Failure) {
            loginresult.error.toast()
            delay(1000L)
            AppUtils.exitApp()
            return
        }

        // The result is not checked here; initRoute loads user info again later and exits on
        // failure there.
        viewModel.loadUserInfo()
    }

    /**
     * Needs viewModel.sid to be set already, because the !! throws otherwise; a null userId is
     * stored as 0. Config is reloaded first because it depends on the sid.
     */
    suspend fun setLogin() {
        Log.d(logTag, "user -> login")
        val sid: String = viewModel.sid!!
        val userId = viewModel.userId
        // 加载配置需要sid 所以将加载配置的请求放在前面
        initConfig(sid)
        AppPrefs.cachePrefs?.edit()?.run {
            putBoolean("isLogin", true)
            putBoolean("isMobileLogin", true)
            putString("sid", sid)
            putLong("userId", userId ?: 0L)
            commit()
        }
        // 定时刷新任务
        refreshJob?.run {
            stopRefreshJob()
        }
        refreshJob = launchInScope { }
        FlowClient().start(application as ScopedApp, ProcessUtils.isMainProcess(), ProcessUtils.getCurrentProcessName())
        viewModel.loginState.value = true
        // 通知登录事件
        launchInScope {
            EventBus.post("login_event", AppEvent.LOGIN)
        }
    }

    /**
     * Also installed as HostConfig.onSessionExpired. Only the login flags are reset in the login
     * prefs, while the whole settings store is cleared, including agreement_agreed and the vip
     * page time, so the agreement dialog shows again on the next launch.
     */
    suspend fun setLogout() {
        Log.d(logTag, "user -> logout")
        stopRefreshJob()
        AppPrefs.cachePrefs?.edit()?.run {
            putBoolean("isLogin", false)
            putBoolean("isMobileLogin", false)
            commit()
        }
        AppPrefs.prefs?.edit()?.run {
            clear()
            commit()
        }
        viewModel.userInfo.value = null
        viewModel.vipInfo.value = null
        viewModel.loginState.value = false
        viewModel.isVerified = false
        viewModel.authCode = null
        viewModel.sid = null
        // 停止位置监听
        LocationHolder.stopRecord()
        // Location is paused while the device re-registers and restarted afterwards, even if
        // re-registration exits the app on failure.
        reRegisterDeviceAndQuickRegister()
        // 重新开启位置监听
        LocationHolder.startRecord()
    }

    /**
     * Clears shared singleton state, because these objects outlive the activity and would
     * otherwise keep callbacks, listeners and the media player alive.
     */
    override fun onDestroy() {
        // 避免内存泄露
        LocationHolder.callbacks.clear()
        Log.d("LOCATION_HOLDER", "remove all callback !!!")
        LocationHolder.stopRecord()
        Log.w("LOCATION_HOLDER", "destroy")
        LocationHolder.locationJob?.run {
            cancel()
        }
        LocationHolder.locationJob = null
        // Removes the shared listener from the manager instance for the application context and
        // turns off foreground location.
        TencentLocationManager.getInstance(applicationContext).run {
            removeUpdates(LocationHolder.locationListener)
            disableForegroundLocation(true)
        }
        LocationHolder.callbacks.clear()
        Log.d("LOCATION_HOLDER", "remove all callback !!!")
        stopRefreshJob()
        wxRefreshReceiver?.let { WxShare.context.unregisterReceiver(it) }
        // A pending playback is cancelled, and its completion callback is called with null so
        // listeners do not wait forever.
        VoicePlayer.playJob?.run {
            cancel()
            VoicePlayer.onComplete?.invoke(null)
        }
        // reset can throw when the player is in a bad state; the exception is ignored, and finally
        // always releases the player and nulls it.
        try {
            VoicePlayer.mediaPlayer?.reset()
            VoicePlayer.playingItem = null
        } catch (e: Exception) {
        } finally {
            VoicePlayer.mediaPlayer?.release()
            VoicePlayer.mediaPlayer = null
        }
        super.onDestroy()
    }

    /**
     * Hosts, the sid provider and the expiry hook are set only in the main process, while
     * BootConfigLoader runs in every process.
     */
    private suspend fun initHostConfig() {
        val hosts = BuildConfig.bootHosts
        val app = application as ScopedApp
        val isMainProcess = ProcessUtils.isMainProcess()
        val processName: String = ProcessUtils.getCurrentProcessName()

        // 仅在主进程中配置服务器
        if (isMainProcess) {
            HostConfig.useSavedHosts = false
            // 配置sid的获取方式
            HostConfig.sidProvider = { viewModel.sid }
            // 会话失效时退出登录
            HostConfig.onSessionExpired = { setLogout() }
            // 配置sdk http请求的域名
            BootHosts.urls = (hosts.map { "https://$it" }.toTypedArray())
        }

        BootConfigLoader.load(this@MainActivity)
    }

    /**
     * 点击返回按钮
     */
    override fun onBackPressed() {
        // back returns true when the navigator handled it; otherwise the task moves to the
        // background instead of finishing, so the activity and its state survive.
        val interceptBackEvent = navigator.back()
        if (!interceptBackEvent) {
            moveTaskToBack(true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Location recording restarts on every resume; the foreground flag set here is cleared in
     * onStop.
     */
    override fun onResume() {
        super.onResume()
        Log.d(logTag, "activity resume")
        // 重新开启位置监听
        LocationHolder.startRecord()
        AppState.isForeground = true
    }

    override fun onStop() {
        super.onStop()
        AppState.isForeground = false
    }

    /**
     * The system UI flags are set before super.onCreate, and both preference stores are assigned
     * before initRoute runs, because initRoute reads them right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 使用透明带图片状态栏
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        decorView.systemUiVisibility = option

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 初始化sharedPreference
        AppPrefs.appContext = applicationContext
        // 设置系统
        AppPrefs.prefs = AppPrefs.appContext?.getSharedPreferences("config", Context.MODE_PRIVATE)
        // 登陆系统
        AppPrefs.cachePrefs = AppPrefs.appContext?.getSharedPreferences("login", Context.MODE_PRIVATE)

        AppContext.application = application
        // 校验应用签名
        launch(Dispatchers.IO) {
            if (BuildConfig.BUILD_TYPE == "release") {
                val encodeMD5 = AppUtils.getAppSignaturesSHA1().firstOrNull().orEmpty().uppercase(Locale.US)
                if (encodeMD5 != "39:98:C0:F7:7A:78:3D:A5:D2:15:07:C5:B3:85:2F:CD:6E:02:D5:64") {
                    throw SignatureMismatchException(encodeMD5)
                }
            }
            launchInScope { }
        }
        // Runs alongside the signature check instead of waiting for it.
        launchInScope {
            initRoute(savedInstanceState)
        }
    }

    /**
     * Safe to call when no job exists, because the cancel is null-guarded and the field is reset
     * either way.
     */
    private fun stopRefreshJob() {
        Log.d(logTag, "refresh job stop")
        refreshJob?.cancel()
        refreshJob = null
    }

    override fun onConfigurationUpdate(configuration: Configuration) {

    }

    /**
     * Returns the base context unchanged, so no extra configuration is applied.
     */
    override fun wrapContext(context: Context): Context {
        return context
    }

    /**
     * 弹出Dialog请求用户同意用户协议
     *
     * @return 是否同意用户协议
     */
    private suspend fun showAgreementDialog(): Boolean {
        // The navigator result is cast to Boolean?, so a null or false result counts as declined
        // and returns false.
        val isAgreed = navigator.pushForResult(AgreementRoute()) as Boolean?
        if (isAgreed == true) {
            // 保存用户已同意标志
            AppPrefs.prefs?.edit()?.run {
                putBoolean("agreement_agreed", true)
                commit()
                apply() // 异步写入，不阻塞主线程
            }
            return true
        }
        return false
    }
}
