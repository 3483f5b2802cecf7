/*
 * Polls the backend's notice count in the main process and posts each answer to EventBus under
 * "notice_count", waiting POLL_MS between requests, for as long as the app's scope runs the job.
 */
package pub.fury.flow

import android.util.Log
import app.core.network.AppApi
import app.core.network.requestWithSid
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.fury.app.event.EventBus
import pub.fury.im.common.base.ScopedApp

/** Keeps the notice counts flowing from the backend (posted as "notice_count") while the app runs. */
class FlowClient {
    fun start(app: ScopedApp, isMainProcess: Boolean, processName: String) {
        Log.d("FLOW", "start in $processName main=$isMainProcess")
        if (!isMainProcess) return
        // The job sits in the companion, so every start cancels the loop left by any earlier
        // start, from any instance.
        job?.cancel()
        job = app.launch {
            while (true) {
                // When the answer has no data nothing is posted, and the loop still waits and asks
                // again.
                requestWithSid { AppApi.getApi().noticeCount(it) }.data?.let { EventBus.post("notice_count", it) }
                delay(POLL_MS)
            }
        }
    }

    companion object {
        private const val POLL_MS = 30_000L
        private var job: Job? = null
    }
}
