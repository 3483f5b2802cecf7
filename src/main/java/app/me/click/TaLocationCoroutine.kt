package app.me.click

import android.content.Context

class TaLocationCoroutine(
    private val fragment: ProfileFragment
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        // The target id and name are read from the view model when this is invoked, not when it is
        // constructed.
        startTALocation(
            fragment.activity,
            fragment.uiHelper(),
            fragment.viewModel.targetId,
            fragment.viewModel.targetName,
            fragment.viewModel
        )
    }
}
