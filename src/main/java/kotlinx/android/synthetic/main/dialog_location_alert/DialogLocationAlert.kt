// The view properties the Kotlin Android Extensions plugin would generate for dialog_location_alert (no such plugin runs under Maven).
package kotlinx.android.synthetic.main.dialog_location_alert

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.R

val Fragment.agree: Button get() = requireView().findViewById(R.id.agree)

val Fragment.exit: Button get() = requireView().findViewById(R.id.exit)

val Fragment.dontRemindNextTimeCheckBox: CheckBox get() = requireView().findViewById(R.id.dontRemindNextTimeCheckBox)

val Fragment.userAgreementAndPolicy: TextView get() = requireView().findViewById(R.id.userAgreementAndPolicy)
