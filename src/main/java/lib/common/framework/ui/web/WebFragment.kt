/*
 * Shows a URL in a WebView under a given title. newInstance stores both in the arguments, and
 * onViewCreated reads them back.
 */
package lib.common.framework.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.google.android.material.appbar.MaterialToolbar
import app.R
import lib.app.framework.fragment.BaseFragment
import pub.fury.app.router.withArgs

/** A web page with a title bar. */
class WebFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_web

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            title = arguments?.getString("title")
            setNavigationOnClickListener { fragmentHost()?.remove(this@WebFragment) }
        }
        // Without a url argument the method returns here and the WebView stays blank. The toolbar
        // is set up first, so back still works.
        view.findViewById<WebView>(R.id.webView).loadUrl(arguments?.getString("url") ?: return)
    }

    companion object {
        fun newInstance(url: String, title: String) = WebFragment().withArgs {
            putString("url", url)
            putString("title", title)
        }
    }
}
