// The view properties the Kotlin Android Extensions plugin would generate for fragment_morse_code (no such plugin runs under Maven).
package kotlinx.android.synthetic.main.fragment_morse_code

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.R
import com.google.android.material.appbar.MaterialToolbar

val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.encodeButton: Button get() = requireView().findViewById(R.id.encodeButton)

val Fragment.decodeButton: Button get() = requireView().findViewById(R.id.decodeButton)

val Fragment.beforeEncodeEditText: EditText get() = requireView().findViewById(R.id.beforeEncodeEditText)

val Fragment.afterEncodeEditText: EditText get() = requireView().findViewById(R.id.afterEncodeEditText)
