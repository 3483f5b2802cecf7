/*
 * Epoxy model for a saved place row. bind copies the fields into the PlaceViewHolder views and
 * wires the delete and edit buttons to the callbacks. equals and hashCode compare only name,
 * address and addTime, so changing just a callback does not count as a change to the row.
 */
package app.feature.location

import android.view.ViewParent
import app.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.valvivex.gpsapp.feature.formatTime

/** A saved place row: name, address, added time, delete and edit. */
class LocationEpoxyModel : EpoxyModelWithHolder<PlaceViewHolder>() {
    @JvmField var name: String? = null
    @JvmField var address: String? = null
    @JvmField var addTime: Long? = null
    @JvmField var onDelete: (() -> Unit)? = null
    @JvmField var onEdit: (() -> Unit)? = null

    override fun getDefaultLayout() = R.layout.item_place

    override fun createNewHolder(parent: ViewParent) = PlaceViewHolder()

    override fun bind(holder: PlaceViewHolder) {
        holder.name.text = name
        holder.locationDesc.text = address
        // A missing addTime is formatted as time 0.
        holder.addTime.text = formatTime(holder.addTime.context, addTime ?: 0)
        holder.deleteButton.setOnClickListener { onDelete?.invoke() }
        holder.editButton.setOnClickListener { onEdit?.invoke() }
    }

    /** Rows with the same id are rebound when what they show changed. */
    override fun equals(other: Any?) = other is LocationEpoxyModel && super.equals(other) && name == other.name && address == other.address && addTime == other.addTime

    /**
     * Combines the same values that equals compares, so equal models get equal hashes.
     */
    override fun hashCode() = listOf(super.hashCode(), name, address, addTime).hashCode()
}
