/*
 * Holds the views of one care list row. Epoxy calls bindView with the inflated row, which looks up
 * each view once by id and keeps it in a field, so later binds reuse these lookups instead of
 * searching the view tree again.
 */
package app.care.coroutine

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.R
import com.airbnb.epoxy.EpoxyHolder

/** The views of a care list row (item_location). */
class LocationItemHolder : EpoxyHolder() {
    lateinit var rootView: View
    lateinit var avatarImageView: ImageView
    lateinit var nameTextView: TextView
    lateinit var addTimeTextView: TextView
    lateinit var locationTextView: TextView
    lateinit var checkLocationButton: Button

    /**
     * Must run before any field is read, since reading a lateinit field that has not been set
     * throws UninitializedPropertyAccessException.
     */
    override fun bindView(itemView: View) {
        rootView = itemView
        avatarImageView = itemView.findViewById(R.id.avatar)
        nameTextView = itemView.findViewById(R.id.name)
        addTimeTextView = itemView.findViewById(R.id.time)
        locationTextView = itemView.findViewById(R.id.locationText)
        checkLocationButton = itemView.findViewById(R.id.checkLocation)
    }
}
