package app.me.click

import android.view.View
import app.gps.main.R
import app.gps.main.event.AlertParams
import app.gps.main.event.LoginParams
import app.gps.main.feature.location.check.LocationCheckFragment
import app.gps.main.feature.share.ShareHelper
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay
import lib.common.framework.router.interceptor.InterceptorManager
import lib.common.framework.ui.web.WebFragment
import u.a.h0

// ===========================================
// 点击事件处理类 - MeNavigateClick
// ===========================================

/**
 * 跳转入口点击处理器
 */
internal class MeNavigateClick(
    private val view: View,
    private val shouldEnable: Boolean,
    val profileFragment: ProfileFragment
) {
    // 逐个处理点击事件：执行操作后等待 500 毫秒，再恢复可点击
    suspend fun onClick(scope: ActorScope<View>) {
        // Clicks are taken from the actor channel one at a time, so the next click waits until
        // this one, including its 500 ms pause, is done. The loop ends only when the channel is
        // closed.
        for (item in scope.channel) {
            // 检查用户是否已登录
            if (profileFragment.viewModel.isLogin()) {
                // 已登录 → 打开下一页面
                val host = profileFragment.navigator()
                if (host != null) {
                    h0.g0(host, LocationCheckFragment(), null, 2, null)
                }
            } else {
                // 未登录 → 依次执行两个登录相关任务
                profileFragment.runWithContext(TaLocationCoroutine(this))
                profileFragment.runWithContext(LoginInterceptCoroutine())
            }
            // The pause runs even when nothing was opened because navigator() returned null.
            delay(500L)
            // When shouldEnable is false, this handler never changes the view's clickable state.
            if (shouldEnable) {
                view.setClickable(true)
            }
        }
    }
}

// ===========================================
// 点击事件处理类 - MeProfileClick
// ===========================================

/**
 * 用户信息点击处理器
 */
internal class MeProfileClick(
    private val view: View,
    private val shouldEnable: Boolean,
    private val profileFragment: ProfileFragment
) {
    suspend fun onClick(scope: ActorScope<View>) {
        for (item in scope.channel) {
            if (!profileFragment.viewModel.isLogin()) {
                // 未登录 → 显示 Toast 提示
                h0.K0(R.string.me_not_login_hint, false, 2)
            } else {
                // 已登录 → 打开个人主页
                val userInfo = profileFragment.mainViewModel.userInfo.value
                // If the user is logged in but userInfo has no value yet, the click only waits out
                // the pause.
                if (userInfo != null) {
                    val host = profileFragment.navigator()
                    if (host != null) {
                        val intent = UserInfoFragment.newInstance(userInfo, false)
                        h0.o0(host, intent, false, null, 6, null)
                    }
                }
            }
            delay(500L)
            if (shouldEnable) {
                view.setClickable(true)
            }
        }
    }
}

// ===========================================
// 点击事件处理类 - MeShareClick
// ===========================================

/**
 * 分享按钮点击处理器
 */
internal class MeShareClick(
    private val view: View,
    private val shouldEnable: Boolean,
    private val profileFragment: ProfileFragment
) {
    suspend fun onClick(scope: ActorScope<View>) {
        for (item in scope.channel) {
            if (profileFragment.viewModel.isLogin()) {
                // 已登录 → 分享应用
                val title = profileFragment.getString(R.string.app_name)
                val content = profileFragment.getString(R.string.share_desc_text)
                val shareText = profileFragment.getString(R.string.share_link_text)
                ShareHelper.share(title, content, shareText)
            } else {
                // 未登录 → 先执行登录相关流程，再走登录拦截
                profileFragment.runWithContext {
                    val activity = profileFragment.activity
                    val host = profileFragment.navigator()
                    val userId = profileFragment.viewModel.userId
                    val token = profileFragment.mainViewModel.token
                    val viewModel = profileFragment.mainViewModel
                    f.i.a.b.c.q.b.m1(activity, host, userId, token, viewModel)
                }
                profileFragment.runWithContext {
                    val profileParams = LoginParams("share_to", "me_page")
                    InterceptorManager.intercept("login_interceptor", profileParams)
                }
            }
            delay(500L)
            if (shouldEnable) {
                view.setClickable(true)
            }
        }
    }
}

// ===========================================
// 点击事件处理类 - MeQaClick
// ===========================================

/**
 * 常见问题点击处理器
 */
internal class MeQaClick(
    private val view: View,
    private val shouldEnable: Boolean,
    private val profileFragment: ProfileFragment
) {
    suspend fun onClick(scope: ActorScope<View>) {
        for (item in scope.channel) {
            // navigator() is read again on every click, so a host that appears later is picked up.
            val host = profileFragment.navigator()
            if (host != null) {
                val qaUrl = "https://help.example/qa"
                val qaTitle = profileFragment.getString(R.string.me_qa)
                val webPageParams = WebFragment.newInstance(qaUrl, qaTitle)
                h0.g0(host, webPageParams, null, 2, null)
            }
            delay(500L)
            if (shouldEnable) {
                view.setClickable(true)
            }
        }
    }
}

// ===========================================
// 点击事件处理类 - MeGuideClick
// ===========================================

/**
 * APP 指南点击处理器
 */
internal class MeGuideClick(
    private val view: View,
    private val shouldEnable: Boolean,
    private val profileFragment: ProfileFragment
) {
    suspend fun onClick(scope: ActorScope<View>) {
        for (item in scope.channel) {
            val host = profileFragment.navigator()
            if (host != null) {
                val guideUrl = "https://help.example/guide"
                val guideTitle = profileFragment.getString(R.string.me_guide_title)
                val webPageParams = WebFragment.newInstance(guideUrl, guideTitle)
                h0.g0(host, webPageParams, null, 2, null)
            }
            delay(500L)
            if (shouldEnable) {
                view.setClickable(true)
            }
        }
    }
}

// ===========================================
// 点击事件处理类 - MeAlertClick
// ===========================================

/**
 * 设置提醒地点点击处理器
 */
internal class MeAlertClick(
    private val profileFragment: ProfileFragment
) {
    /**
     * 处理点击事件
     */
    fun onClick() {
        // 登录拦截，来源为设置提醒地点
        profileFragment.runWithContext {
            val alertParams = AlertParams("me_page", "set_alert_place")
            InterceptorManager.intercept("login_interceptor", alertParams)
        }
        // 带上当前用户信息执行后续流程
        profileFragment.runWithContext {
            val activity = profileFragment.activity
            val host = profileFragment.navigator()
            val userId = profileFragment.viewModel.userId
            val token = profileFragment.mainViewModel.token
            val viewModel = profileFragment.mainViewModel
            f.i.a.b.c.q.b.m1(activity, host, userId, token, viewModel)
        }
    }
}
