package lib.app.framework.fragment

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.home.FragmentContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pub.fury.app.router.Navigator
import pub.fury.app.router.RouterActivity
import kotlin.coroutines.CoroutineContext

/**
 * The one page base: inflates [layoutId], runs coroutines until the page is destroyed, reaches the
 * activity's [Navigator] and tells a [FragmentContract] page when it shows and hides.
 */
abstract class BaseFragment : Fragment(), CoroutineScope {
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    private val viewCache = SparseArray<View>()

    open val layoutId: Int = 0

    /** Where a page started with pushForResult reports its value (onResult). */
    val resultHost: Navigator? get() = fragmentHost()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId != 0) inflater.inflate(layoutId, container, false) else View(inflater.context)

    fun fragmentHost(): Navigator? = (activity as? RouterActivity)?.navigator

    /** Runs [block] with this page's context while the page lives. */
    fun launchWithContext(block: suspend (Context) -> Unit): Job = launch {
        context?.let { block(it) }
    }

    fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache.put(id, it) }

    open fun clearViewCache() = viewCache.clear()

    /** True when the page consumed Back. */
    open fun onBackPressed(): Boolean = false

    override fun onResume() {
        super.onResume()
        if (!isHidden) (this as? FragmentContract)?.onPageShow()
    }

    override fun onPause() {
        (this as? FragmentContract)?.onPageHide()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (this as? FragmentContract)?.run { if (hidden) onPageHide() else onPageShow() }
    }

    override fun onDestroyView() {
        clearViewCache()
        super.onDestroyView()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
