package app.main.ui.feature.location.select

import android.view.View
import android.widget.TextView
import app.R
import com.airbnb.epoxy.EpoxyModel

/** A user to choose: a title, a subtitle, and what a click does. */
class SelectCareUserEpoxyModel : EpoxyModel<View>() {
    private var title: String? = null
    private var subtitle: String? = null
    private var onClick: (() -> Unit)? = null

    fun title(title: String?) = apply { this.title = title }

    fun subtitle(subtitle: String?) = apply { this.subtitle = subtitle }

    fun onClick(onClick: () -> Unit) = apply { this.onClick = onClick }

    override fun getDefaultLayout() = R.layout.item_select_user

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.subtitle).text = subtitle
        view.setOnClickListener { onClick?.invoke() }
    }

    /** Rows with the same id are rebound when what they show changed. */
    override fun equals(other: Any?) = other is SelectCareUserEpoxyModel && super.equals(other) && title == other.title && subtitle == other.subtitle

    override fun hashCode() = listOf(super.hashCode(), title, subtitle).hashCode()
}
