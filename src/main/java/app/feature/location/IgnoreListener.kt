package app.feature.location

import common.core.app.ui.ChoiceDialog
import pub.fury.app.router.withArgs

/** Shows a place beside the search service's POI: true to keep the place, false to ignore the POI. */
class IgnoreListener : ChoiceDialog() {
    private val place get() = arguments?.getParcelable<PosPlace>("place")
    private val poi get() = arguments?.getParcelable<Place>("poi")

    override val titleText get() = place?.name ?: ""
    override val messageText get() = "${place?.address ?: ""}\n${poi?.title ?: ""} ${poi?.address ?: ""}"
    override val choices get() = ("保留" to true) to ((if (arguments?.getBoolean("ignorable") == true) "忽略" else "取消") to false)

    companion object {
        fun newInstance(place: PosPlace, ignorable: Boolean, poi: Place) = IgnoreListener().withArgs {
            putParcelable("place", place)
            putBoolean("ignorable", ignorable)
            putParcelable("poi", poi)
        }
    }
}
