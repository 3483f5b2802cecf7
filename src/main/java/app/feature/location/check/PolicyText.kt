/*
 * Finds each of two string resources in text and makes the matched span clickable. A click opens a
 * WebFragment for its page through the Navigator; with a null host, the click does nothing.
 */
package app.feature.location.check

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import app.R
import lib.common.framework.ui.web.WebFragment
import pub.fury.app.router.Navigator

/** [text] with its user agreement and privacy policy names made links that open them over [host]. */
fun Context.buildPolicyText(host: Navigator?, text: String): CharSequence {
    val spannable = SpannableString(text)
    listOf(
        getString(R.string.user_agreement) to "https://app.example/terms_of_service",
        getString(R.string.privacy_policy) to "https://app.example/privacy_policy"
    ).forEach { (name, url) ->
        val start = text.indexOf(name)
        // A name that is not found in text is skipped, and only its first match is linked. For
        // example, a name of length 4 found at index 5 covers characters 5 to 9, end excluded.
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    host?.start(WebFragment.newInstance(url, name))
                }
            }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}
