package app

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.alerts.MainViewModel
import kotlinx.coroutines.launch
import lib.app.framework.fragment.BaseFragment

/** The startup VIP check, once per start: true when the VIP page should be offered. */
class StartupCheck : BaseFragment() {
    private val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launch {
            viewModel.startupChecked = true
            resultHost?.onResult(!viewModel.isVip)
        }
    }
}
