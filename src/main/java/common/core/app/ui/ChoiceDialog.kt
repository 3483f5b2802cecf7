/*
 * A two-button dialog whose subclasses supply a title, a message and two label–value pairs. Each
 * button shows its label, and a click passes its value to onChoice.
 */
package common.core.app.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.R

/** A dialog with a title, a message and two choices; by default a choice is its result. */
abstract class ChoiceDialog : BaseDialog() {
    abstract val titleText: String
    abstract val messageText: String
    abstract val choices: Pair<Pair<String, Any?>, Pair<String, Any?>>

    override fun getLayoutResId() = R.layout.dialog_choice

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).text = titleText
        view.findViewById<TextView>(R.id.message).text = messageText
        listOf(R.id.firstButton to choices.first, R.id.secondButton to choices.second).forEach { (id, choice) ->
            view.findViewById<Button>(id).apply {
                text = choice.first
                setOnClickListener { onChoice(choice.second) }
            }
        }
    }

    open fun onChoice(value: Any?) {
        // Outside a RouterActivity, resultHost is null and the value is dropped, but the dialog
        // still closes.
        resultHost?.onResult(value)
        dismissAllowingStateLoss()
    }
}
