package app.main.ui.feature.history

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.R
import com.airbnb.epoxy.EpoxyModel

/** A row of the trace history: its title and the button that opens the trace. */
class HistoryEpoxyModel : EpoxyModel<View>() {
    @JvmField var title: String? = null
    @JvmField var timestamp: Long? = null
    @JvmField var onCheckClick: (() -> Unit)? = null

    override fun getDefaultLayout() = R.layout.item_history

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<Button>(R.id.checkButton).setOnClickListener { onCheckClick?.invoke() }
    }

    /** Rows with the same id are rebound when what they show changed. */
    override fun equals(other: Any?) = other is HistoryEpoxyModel && super.equals(other) && title == other.title && timestamp == other.timestamp

    override fun hashCode() = listOf(super.hashCode(), title, timestamp).hashCode()
}
