package app.me.click

import android.content.Context
import app.login.LoginScene
import lib.core.base.route.intercept.InterceptorDispatcher

class LoginInterceptCoroutine : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        // Routes through the login interceptor, naming the scene and the originating page.
        InterceptorDispatcher.dispatch("login_interceptor",
            LoginScene("view_other_position", "me_page"))
    }
}
