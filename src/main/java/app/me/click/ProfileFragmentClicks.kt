/*
 * Each class is the body of a coroutine actor for one button on the profile screen, taking clicked
 * views from the actor's channel one at a time in arrival order. Most handlers branch on
 * profileFragment.viewModel.isLoggedIn(). If logged in, they open a page, dialog or share; if not,
 * they start login-related work through launchWithContext. After every click each handler waits
 * 500 ms and only then, if shouldEnable is true, sets the view clickable again. The next click is
 * taken only after that pause, so handled clicks are at least 500 ms apart.
 */
package app.me.click

import android.view.View
import app.R
import event.PageEvent as AlertParams
import event.PageEvent as LoginParams
import app.feature.location.check.CheckLocationFragment as LocationCheckFragment
import com.valvivex.gpsapp.feature.share.WxShare as ShareHelper
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.delay
import pub.fury.app.event.EventBus
import lib.common.framework.ui.web.WebFragment
import app.util.toastRes
import com.valvivex.gpsapp.feature.navigateToLoginPage
import com.valvivex.gpsapp.feature.location.select.SelectCareUserFragment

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
) : suspend (ActorScope<View>) -> Unit {
    // 逐个处理点击事件：执行操作后等待 500 毫秒，再恢复可点击
    override suspend fun invoke(scope: ActorScope<View>) {
        // The loop runs until the actor's channel is closed, and each received view triggers one
        // full pass including the pause.
        for (item in scope.channel) {
            // 检查用户是否已登录
            if (profileFragment.viewModel.isLoggedIn()) {
                // 已登录 → 打开下一页面
                val host = profileFragment.fragmentHost()
                if (host != null) {
                    // A new LocationCheckFragment is built on every click, so a repeat click after
                    // the pause asks the host to start another instance.
                    host.start(LocationCheckFragment())
                }
            } else {
                // 未登录 → 依次执行两个登录相关任务
                profileFragment.launchWithContext(TaLocationCoroutine(profileFragment))
                // Both blocks are handed to launchWithContext back to back, and this loop does not
                // wait for either before starting its pause.
                profileFragment.launchWithContext(LoginInterceptCoroutine())
            }
            // The pause runs even when nothing was opened because fragmentHost() returned null.
            delay(500L)
            // When shouldEnable is false the view's clickable state is left exactly as it was.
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
) : suspend (ActorScope<View>) -> Unit {
    override suspend fun invoke(scope: ActorScope<View>) {
        for (item in scope.channel) {
            // Here the logged-out case comes first and only shows a toast; no login page or
            // interceptor event is started.
            if (!profileFragment.viewModel.isLoggedIn()) {
                // 未登录 → 显示 Toast 提示
                toastRes(R.string.me_not_login_hint)
            } else {
                // 已登录 → 打开个人主页
                val userInfo = profileFragment.viewModel.userInfo.value
                // userInfo is read at click time, so a null value makes the click do nothing
                // beyond the pause.
                if (userInfo != null) {
                    val host = profileFragment.fragmentHost()
                    if (host != null) {
                        // The dialog is created with the current userInfo, so it reflects the
                        // value held when the button was pressed.
                        val dialog = ModifyNameDialog.create(userInfo, false)
                        host.showDialog(dialog)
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
) : suspend (ActorScope<View>) -> Unit {
    override suspend fun invoke(scope: ActorScope<View>) {
        for (item in scope.channel) {
            if (profileFragment.viewModel.isLoggedIn()) {
                // 已登录 → 分享应用
                val title = profileFragment.getString(R.string.app_name)
                val content = profileFragment.getString(R.string.share_desc_text)
                val shareText = profileFragment.getString(R.string.share_link_text)
                // The three strings are resolved on each click from the fragment's current
                // resources before being passed to ShareHelper.share.
                ShareHelper.share(title, content, shareText)
            } else {
                // 未登录 → 先执行登录相关流程，再走登录拦截
                profileFragment.launchWithContext {
                    // activity and host are read inside the launched block, so they reflect the
                    // fragment when the block runs, and Fragment.activity may be null by then.
                    val activity = profileFragment.activity
                    val host = profileFragment.fragmentHost()
                    val viewModel = profileFragment.viewModel
                    navigateToLoginPage(activity, host, viewModel)
                }
                profileFragment.launchWithContext {
                    // The event goes out under the "login_interceptor" key, the same key
                    // MeAlertClick uses, so a single receiver sees both sources.
                    val profileParams = LoginParams("share_to", "me_page")
                    EventBus.post("login_interceptor", profileParams)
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
) : suspend (ActorScope<View>) -> Unit {
    override suspend fun invoke(scope: ActorScope<View>) {
        for (item in scope.channel) {
            // fragmentHost() is read again on every click, so a host that appears later is picked up.
            val host = profileFragment.fragmentHost()
            // With no host the click opens nothing and shows no message, but the pause and
            // re-enable still happen.
            if (host != null) {
                val qaUrl = "https://help.example/qa"
                val qaTitle = profileFragment.getString(R.string.me_qa)
                // The page is built from a fixed URL and a localized title, so the title follows
                // the current language while the address stays the same.
                val webPageParams = WebFragment.newInstance(qaUrl, qaTitle)
                host.start(webPageParams)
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
) : suspend (ActorScope<View>) -> Unit {
    override suspend fun invoke(scope: ActorScope<View>) {
        for (item in scope.channel) {
            // This follows the same flow as MeQaClick and differs only in the URL and the title
            // resource.
            val host = profileFragment.fragmentHost()
            if (host != null) {
                val guideUrl = "https://help.example/guide"
                val guideTitle = profileFragment.getString(R.string.me_guide_title)
                val webPageParams = WebFragment.newInstance(guideUrl, guideTitle)
                host.start(webPageParams)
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
    private val view: View,
    private val shouldEnable: Boolean,
    private val profileFragment: ProfileFragment
) : suspend (ActorScope<View>) -> Unit {
    /**
     * 处理点击事件：已登录 → 选择要设置提醒地点的人；未登录 → 登录拦截并打开登录页
     */
    override suspend fun invoke(scope: ActorScope<View>) {
        for (item in scope.channel) {
            if (profileFragment.viewModel.isLoggedIn()) {
                // The safe call skips the start silently when fragmentHost() returns null, and the
                // pause still follows.
                profileFragment.fragmentHost()?.start(SelectCareUserFragment())
            } else {
                // 登录拦截，来源为设置提醒地点
                profileFragment.launchWithContext {
                    val alertParams = AlertParams("me_page", "set_alert_place")
                    EventBus.post("login_interceptor", alertParams)
                }
                // 带上当前用户信息执行后续流程
                profileFragment.launchWithContext {
                    val activity = profileFragment.activity
                    val host = profileFragment.fragmentHost()
                    val viewModel = profileFragment.viewModel
                    navigateToLoginPage(activity, host, viewModel)
                }
            }
            // As in the other handlers, the pause also runs after the logged-out branch, so
            // repeated taps while logged out are spaced the same way.
            delay(500L)
            if (shouldEnable) {
                view.setClickable(true)
            }
        }
    }
}
