/*
 * Builds the profile screen once its view exists: it sets a fixed version label, wires fourteen
 * clickable views to click handlers, and binds view model LiveData to ProfileObserver instances.
 * Each click runs from the view's ClickDispatcher into a per-view actor whose block is the
 * matching click class, each given this fragment. Each observer carries an integer id that picks
 * which UI block it updates, so the ids passed here must match the branches in ProfileObserver.
 * The view model comes from the activity's store, so its state is shared with other users of that
 * activity's MainViewModel.
 */
package app.me.click

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import app.R
import app.alerts.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import lib.app.framework.fragment.BaseFragment

class ProfileFragment : BaseFragment() {
    override val layoutId = R.layout.profile_fragment

    /**
     * Created on first access through the activity's ViewModelStore, so the fragment must be
     * attached when it is first read.
     */
    val viewModel by createViewModelLazy(MainViewModel::class, ViewModelStoreProvider(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.appVersion).text = "VERSION 1.3.9"
        // Each clickable view sends its clicks to a conflated actor that runs the handler on the main thread
        requireView().findViewById<TextView>(R.id.checkTALocation)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MeNavigateClick(target, true, this))
            // Ids 0 to 13 are each used once in this method, and any id outside that range makes
            // ClickDispatcher throw on click. Passing true makes the view unclickable on its first
            // tap, so a repeat tap is not sent until something makes it clickable again.
            target.setOnClickListener(ClickDispatcher(10, target, channel, target, true))
        }
        // Branch 0 only toggles the VIP tag; vipInfo is observed again below with branch 4 for the
        // VIP containers.
        viewModel.vipInfo.observe(viewLifecycleOwner, ProfileObserver<PermissionDenyCallback?>(0, this))
        requireView().findViewById<TextView>(R.id.customService)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = CustomServiceClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(11, target, channel, target, true))
        }
        // Branch 1 shows the customer-service badge count.
        viewModel.csNoticeCount.observe(viewLifecycleOwner, ProfileObserver<Int?>(1, this))
        requireView().findViewById<ImageView>(R.id.avatar)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = AvatarClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(12, target, channel, target, true))
        }
        requireView().findViewById<Button>(R.id.unlockVip)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = UnlockVipClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(13, target, channel, target, true))
        }
        requireView().findViewById<Button>(R.id.recharge)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = RechargeClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(0, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.modifyNickname)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MeProfileClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(1, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.shareTo)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MeShareClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(2, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.commonHelp)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MeQaClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(3, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.course)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MeGuideClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(4, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.locationAlert)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MeAlertClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(5, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.myTrace)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = MyTraceClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(6, target, channel, target, true))
        }
        requireView().findViewById<TextView>(R.id.setting)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = SettingClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(7, target, channel, target, true))
        }
        requireView().findViewById<Button>(R.id.loginQuick)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = LoginQuickClick(target, true, this))
            target.setOnClickListener(ClickDispatcher(8, target, channel, target, true))
        }
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered again on each onViewCreated.
        viewModel.loginState.observe(viewLifecycleOwner, ProfileObserver<Boolean?>(2, this))
        // Branch 3 fills in the avatar, masked phone, name and ID.
        viewModel.userInfo.observe(viewLifecycleOwner, ProfileObserver<UserInfo?>(3, this))
        // Branch 4 sets both VIP containers on every vipInfo change, including the ones branch 2
        // hides when logged out.
        viewModel.vipInfo.observe(viewLifecycleOwner, ProfileObserver<PermissionDenyCallback?>(4, this))
        requireView().findViewById<Button>(R.id.freeTrails)?.let { target ->
            val channel = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED, block = FreeTrailsClick(target, true, this))
            // The visibility of the free-trial button is set by branch 4 from the settings value,
            // not here.
            target.setOnClickListener(ClickDispatcher(9, target, channel, target, true))
        }
    }
}
