/*
 * Returns a suspend action that awaits the IgnoreListener screen when a host activity exists, then
 * refreshes the place through viewModel either way.
 */
package app.feature.location

import android.content.Context
import pub.fury.app.router.pushForResult

/**
 * 显示地点对话框并等待其结束，然后交给 ViewModel 处理该地点
 */
fun NewPlaceFragment.serviceStartCoroutine(place: PosPlace, tencentPoi: Place): suspend (Context) -> Unit = {
    val activity = fragmentHost()
    if (activity != null) {
        activity.pushForResult(IgnoreListener.newInstance(place, true, tencentPoi))
    }
    viewModel.refreshPlace(place.id)
}
