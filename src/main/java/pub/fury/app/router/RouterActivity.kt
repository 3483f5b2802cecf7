package pub.fury.app.router

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** An activity whose pages live in [containerId] and are moved by [navigator]. */
abstract class RouterActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    abstract val containerId: Int

    val navigator: Navigator by lazy { Navigator(this, containerId) }

    /** Runs [block] on the main thread for as long as the activity lives. */
    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)

    abstract fun onConfigurationUpdate(configuration: Configuration)

    abstract fun wrapContext(context: Context): Context

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrapContext(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onConfigurationUpdate(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
