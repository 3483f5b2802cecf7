package pub.fury.app.router

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CompletableDeferred
import lib.app.framework.fragment.BaseFragment

/**
 * The activity's page stack: pages are fragments in [containerId], dialogs are shown on top of
 * them. Moves are committed asynchronously, so a page may move pages from its own lifecycle. A page pushed with [pushForResult] reports its value with [onResult].
 */
class Navigator(private val activity: FragmentActivity, private val containerId: Int) {
    private val fm: FragmentManager get() = activity.supportFragmentManager
    private val pages = ArrayList<Fragment>()
    private val pending = ArrayList<Pair<Fragment, CompletableDeferred<Any?>>>()
    private val covered = HashMap<Fragment, List<DialogFragment>>()

    init {
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                pages.remove(f)
                covered.remove(f)?.forEach { if (it.isAdded) it.dialog?.show() }
                // A page that goes away without a result answers null.
                pending.filter { it.first == f }.forEach { pending.remove(it); it.second.complete(null) }
            }
        }, false)
    }

    /** Shows [page] as the only page (a new root). */
    fun navigate(page: Fragment) {
        val tx = fm.beginTransaction()
        pages.forEach { tx.remove(it) }
        pages.clear()
        pages += page
        tx.add(containerId, page).commitAllowingStateLoss()
    }

    /** Pushes [page] over the current one; a dialog is shown instead. Open dialogs step aside until the page goes. */
    fun start(page: Fragment) {
        if (page is DialogFragment) return showDialog(page)
        covered[page] = fm.fragments.filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }.onEach { it.dialog?.hide() }
        val tx = fm.beginTransaction()
        pages.lastOrNull()?.let { tx.hide(it) }
        pages += page
        tx.add(containerId, page).commitAllowingStateLoss()
    }

    fun showDialog(dialog: DialogFragment) {
        dialog.show(fm, dialog.javaClass.name)
    }

    /** Replaces the top page with [page], or pushes it when the top page is the root. */
    fun replace(page: Fragment) {
        if (pages.size > 1) remove(pages.last())
        start(page)
    }

    /** Removes [page] (a page or a dialog) and shows the page under it. */
    fun remove(page: Fragment) {
        if (page is DialogFragment) {
            if (page.isAdded) page.dismissAllowingStateLoss()
            return
        }
        val wasTop = pages.lastOrNull() == page
        pages.remove(page)
        val tx = fm.beginTransaction().remove(page)
        if (wasTop) pages.lastOrNull()?.let { tx.show(it) }
        tx.commitAllowingStateLoss()
    }

    /** Back: the top page may consume it; otherwise it is popped. False when only the root is left. */
    fun back(): Boolean {
        val top = pages.lastOrNull() ?: return false
        if ((top as? BaseFragment)?.onBackPressed() == true) return true
        if (pages.size <= 1) return false
        remove(top)
        return true
    }

    /** The newest page waiting in [pushForResult] answers [value] and is removed. */
    fun onResult(value: Any?) {
        val (page, result) = pending.removeLastOrNull() ?: return
        remove(page)
        result.complete(value)
    }

    internal suspend fun awaitResult(page: Fragment): Any? {
        val result = CompletableDeferred<Any?>()
        pending += page to result
        start(page)
        return result.await()
    }
}

/** Pushes [page] (a page or a dialog) and suspends until it answers; null when it goes away without one. */
suspend fun Navigator.pushForResult(page: Fragment): Any? = awaitResult(page)

/** Adds [args] to the page's arguments, keeping the ones it has. */
fun <T : Fragment> T.withArgs(args: Bundle.() -> Unit): T = apply { arguments = (arguments ?: Bundle()).apply(args) }
