package app.feature.location.check

import app.R
import com.google.android.material.textfield.TextInputEditText

internal suspend fun CheckLocationFragment.phoneFillCoroutine() {
    // A null result leaves the field unchanged; otherwise all whitespace is removed.
    resultHost?.awaitResult(PhoneSource())?.let {
        view?.findViewById<TextInputEditText>(R.id.phoneEditText)!!.setText(it.replace("\\s".toRegex(), ""))
    }
}
