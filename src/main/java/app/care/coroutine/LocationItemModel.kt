/*
 * Binds one person's row in the location list: a circular avatar loaded by Glide, a time, a name
 * and an address, each with a fallback when it is missing. Taps on the check-location button and
 * on the whole row go through two conflated actors on the main thread. Each actor runs the stored
 * callback, waits 500 ms and then makes the view clickable again. The attribute values set on the
 * Epoxy model decide what each bind shows.
 */
package app.care.coroutine

import android.view.View
import app.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import com.valvivex.gpsapp.feature.formatTime

@EpoxyModelClass
abstract class LocationItemModel : EpoxyModelWithHolder<LocationItemHolder>() {
    @EpoxyAttribute
    var userName: String? = null

    @EpoxyAttribute
    var fallbackName: String? = null

    @EpoxyAttribute
    var locationText: String? = null

    /**
     * In seconds; formatTime receives it unchanged.
     */
    @EpoxyAttribute
    var addTime: Long? = null

    @EpoxyAttribute
    var avatarUrl: String? = null

    @EpoxyAttribute
    var onCheckLocation: (() -> Unit)? = null

    @EpoxyAttribute
    var onRootClick: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.item_location

    override fun bind(holder: LocationItemHolder) {
        Glide.with(holder.avatarImageView)
            .load(avatarUrl)
            .circleCrop()
            .into(holder.avatarImageView)


        // Null or 0 shows the current time, divided by 1000 so it is in seconds like addTime.
        if (addTime == null || addTime == 0L) {
            holder.addTimeTextView.text =
                formatTime(holder.addTimeTextView.context, System.currentTimeMillis() / 1000)
        } else {
            holder.addTimeTextView.text = formatTime(holder.addTimeTextView.context, addTime!!)
        }

        // An empty userName falls back to fallbackName just as a null one does.
        holder.nameTextView.text = if (userName.isNullOrEmpty()) {
            fallbackName
        } else {
            userName
        }

        // A missing or empty location shows a fixed placeholder text.
        holder.locationTextView.text = if (locationText.isNullOrEmpty()) {
            "暂无位置"
        } else {
            locationText
        }

        // A click disables the view for 500 ms; the conflated actor drops clicks arriving meanwhile
        val checkLocationButton = holder.checkLocationButton
        // Runs on Dispatchers.Main, so the callback and the re-enabling touch views on the UI
        // thread; the loop handles clicks one at a time until the channel closes.
        val checkLocationActor = GlobalScope.actor<View>(Dispatchers.Main, capacity = Channel.CONFLATED) {
            for (clicked in channel) {
                onCheckLocation?.invoke()
                delay(500)
                checkLocationButton.isClickable = true
            }
        }
        checkLocationButton.setOnClickListener {
            checkLocationButton.isClickable = false
            // offer does not suspend; with a conflated channel, a newer click replaces one still
            // waiting instead of being queued.
            checkLocationActor.offer(checkLocationButton)
        }

        val rootView = holder.rootView
        // Applies the same throttle as the button to taps on the whole row, through onRootClick.
        val rootActor = GlobalScope.actor<View>(Dispatchers.Main, capacity = Channel.CONFLATED) {
            for (clicked in channel) {
                onRootClick?.invoke()
                delay(500)
                rootView.isClickable = true
            }
        }
        rootView.setOnClickListener {
            rootView.isClickable = false
            rootActor.offer(rootView)
        }
    }
}
