package app.care.coroutine

import android.content.Context
import f.i.a.b.c.q.m1

suspend fun Context.tracePageShow(fragment: CareFragment) {
    val activity = fragment.activity
    val manager = fragment.host
    val userId = fragment.userViewModel.id
    val vipDays = fragment.mainViewModel.vipDays
    val mainViewModel = fragment.mainViewModel
    // All arguments are read from the fragment at call time, and activity and host may be null.
    m1(activity, manager, userId, vipDays, mainViewModel)
}
