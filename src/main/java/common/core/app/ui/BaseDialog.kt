/*
 * Base for dialog fragments. Subclasses give a layout and may give a theme. In return they get a
 * main-thread coroutine scope, a cached view lookup and the hosting RouterActivity's navigator.
 * The job is cancelled only in onDestroy, so coroutines survive view recreation but not the
 * dialog. The view cache is cleared in onDestroyView, so views from an old layout are not
 * returned.
 */
package common.core.app.ui

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pub.fury.app.router.Navigator
import pub.fury.app.router.RouterActivity
import kotlin.coroutines.CoroutineContext

/** The one dialog base: its theme and layout, its window, coroutines and the activity's navigator. */
abstract class BaseDialog : DialogFragment(), CoroutineScope {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    private val viewCache = SparseArray<View>()

    open fun getThemeResId(): Int = 0

    abstract fun getLayoutResId(): Int

    /** Where a dialog shown with pushForResult reports its value (onResult). */
    val resultHost: Navigator? get() = fragmentHost()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 means none was given, and the default style is kept.
        if (getThemeResId() != 0) setStyle(STYLE_NO_TITLE, getThemeResId())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onStart() {
        super.onStart()
        // The layout is set in onStart, after super has shown the dialog, so its window exists. By
        // default the dialog is full width with wrapped height.
        dialog?.window?.let { applyWindowLayout(it) }
    }

    open fun applyWindowLayout(window: Window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun fragmentHost(): Navigator? = (activity as? RouterActivity)?.navigator

    /**
     * If the fragment has no context when the coroutine starts, block never runs.
     */
    fun launchWithContext(block: suspend (Context) -> Unit): Job = launch {
        context?.let { block(it) }
    }

    fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache.put(id, it) }

    /** Back closes the dialog; a dialog that keeps itself open overrides this. */
    open fun onBackPressed(): Boolean {
        dismissAllowingStateLoss()
        return true
    }

    override fun onDestroyView() {
        viewCache.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
