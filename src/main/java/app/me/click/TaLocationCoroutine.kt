package app.me.click

import android.content.Context
import com.valvivex.gpsapp.feature.navigateToLoginPage

class TaLocationCoroutine(
    private val fragment: ProfileFragment
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        // The host and view model are read when this is invoked, not when it is constructed.
        navigateToLoginPage(
            fragment.activity,
            fragment.fragmentHost(),
            fragment.viewModel
        )
    }
}
