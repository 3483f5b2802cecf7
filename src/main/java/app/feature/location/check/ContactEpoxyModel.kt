package app.feature.location.check

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.R
import com.airbnb.epoxy.EpoxyModel

/** A contact row: name, phone and the add button. */
class ContactEpoxyModel : EpoxyModel<View>() {
    private var name: String? = null
    private var phone: String? = null
    @JvmField var onAddLocation: (() -> Unit)? = null

    fun name(name: String?) = apply { this.name = name }

    fun phone(phone: String?) = apply { this.phone = phone }

    override fun getDefaultLayout() = R.layout.item_contact

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.name).text = name
        view.findViewById<TextView>(R.id.phone).text = phone
        view.findViewById<Button>(R.id.addButton).setOnClickListener { onAddLocation?.invoke() }
    }

    /** Rows with the same id are rebound when what they show changed. */
    override fun equals(other: Any?) = other is ContactEpoxyModel && super.equals(other) && name == other.name && phone == other.phone

    override fun hashCode() = listOf(super.hashCode(), name, phone).hashCode()
}

/** A phone contact; [id] is the phone number. */
class ContactRecord(@JvmField val name: String?, @JvmField val id: String)
