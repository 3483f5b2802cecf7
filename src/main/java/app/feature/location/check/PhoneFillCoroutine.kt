/*
 * Opens PhoneSource for a result and puts any returned string into the phone field with all
 * whitespace removed, so "12 34" becomes "1234".
 */
package app.feature.location.check

import app.R
import com.google.android.material.textfield.TextInputEditText
import pub.fury.app.router.pushForResult

internal suspend fun CheckLocationFragment.phoneFillCoroutine() {
    (resultHost?.pushForResult(PhoneSource()) as String?)?.let {
        view?.findViewById<TextInputEditText>(R.id.phoneEditText)!!.setText(it.replace("\\s".toRegex(), ""))
    }
}
