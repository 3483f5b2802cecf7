/*
 * Shows up to three priced VIP specs from remote config as selectable option views, shows a pay
 * button for each channel found in the payment config, and starts a charge through PayManager when
 * one is tapped. The chosen spec lives in selectedSpec. Setup sets it for a default spec, and each
 * pay button's actor reads it at click time. Every pay click first passes shouldBlockCharge, which
 * checks login and the policy checkbox. A successful payment toasts, refreshes the profile and
 * removes the fragment from its host, while view creation and the first non-VIP back press both
 * launch VipFragmentDiscountJob.
 */
package app.payment.vip

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.R
import app.alerts.MainViewModel
import app.feature.location.check.buildPolicyText
import app.util.ToastUtils
import app.util.toastRes
import com.valvivex.gpsapp.common.ClientInfoHolder
import common.core.app.analytics.EventPage
import common.core.app.analytics.EventSource
import common.core.app.analytics.EventTracker
import com.google.android.material.appbar.MaterialToolbar
import com.nex3z.flowlayout.FlowLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.fury.app.config.ConfigRepository
import core.base.app.model.VipSpec
import lib.app.framework.fragment.BaseFragment
import core.base.pay.result.PayResult
import app.util.toast
import kotlin.jvm.internal.Ref

/**
 * VIP开通页面。
 *
 */
class VipFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_vip

    // region View holder, layout references

    val viewModel: MainViewModel by activityViewModels()

    // endregion

    // region State
    var chargeJob: Job? = null
    /**
     * Spec sent to PayManager; while it is null, pay clicks that pass shouldBlockCharge do
     * nothing.
     */
    var selectedSpec: VipSpec? = null
    /**
     * Read only in onBackPressed; once set it stays true for the fragment's lifetime.
     */
    var loginPrompted: Boolean = false;
    // endregion

    override fun onDestroy() {
        // Stops the countdown started by startChargeJob, then clears the reference to the finished
        // job.
        chargeJob?.cancel()
        chargeJob = null;

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onBackPressed(): Boolean {
        // Without VIP, the first back press is consumed and launches the discount job; it sets
        // loginPrompted, so the next one leaves.
        return if (ClientInfoHolder.current?.isVip == true) {
            super.onBackPressed()
        } else {
            if (loginPrompted) {
                super.onBackPressed()
            } else {
                loginPrompted = true
                launchWithContext(VipFragmentDiscountJob(this))
                // Returning true reports the press as handled, so the host does not pop the
                // fragment.
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Routes the toolbar through onBackPressed so the same one-time interception applies; the
        // returned flag is ignored here.
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // bind states
        viewModel.settings.observe(this, Observer {
            // Tips stay visible unless settings carry showVipPageAlertTips = false; null settings
            // or a null flag show them, and VIP users always see them. A false flag for a non-VIP
            // user gives GONE.
            view.findViewById<TextView>(R.id.reminderTips).visibility =
                if ((it?.showVipPageAlertTips != false) || ClientInfoHolder.current?.isVip == true) View.VISIBLE else View.GONE
        })

        // Null when the fragment is detached, in which case the option views are not built.
        val context = context

        // setup vip option selection views
        if (context != null) {
            view.findViewById<FlowLayout>(R.id.commodityFlow)?.run {
                // Starts from an empty flow because highlightSelected casts every child to
                // VipOptionView.
                removeAllViews()

                var defaultOption: VipOptionView? = null
                val options = getVipOptions()

                // The first promoted spec wins; with none, index 1 is used. For [A, B, C] with
                // nothing promoted this gives B, and with a single option no view matches, so no
                // promotion container is shown.
                var defaultIndex = options.indexOfFirst { it.promoted }
                if (defaultIndex == -1) {
                    defaultIndex = 1
                }
                options.forEachIndexed { index, spec ->
                    val optionView = VipOptionView(context, spec)
                    // Each option gets its own conflated actor on the main dispatcher. The Ref
                    // objects capture defaultOption as it stands before this option is added, and
                    // the computed defaultIndex.
                    val clickActor = GlobalScope.actor<View>(
                        Dispatchers.Main,
                        Channel.CONFLATED,
                        block = VipFragmentSpecClickJob(
                            optionView,
                            true,
                            this@VipFragment,
                            context,
                            Ref.ObjectRef<VipOptionView?>().apply { element = defaultOption },
                            Ref.IntRef().apply { element = defaultIndex }
                        )
                    )
                    optionView.setOnClickListener {
                        // The option is disabled before its click is queued; a conflated channel
                        // keeps only the newest pending click.
                        optionView.isClickable = false
                        clickActor.offer(optionView)
                    }
                    optionView.setOnOptionsSelect(PermissionGrantCallback)
                    val promotionContainer = optionView.findViewById<View>(R.id.promotionInfoContainer);

                    // Only the default index shows its promotion container; other options keep the
                    // layout's visibility.
                    if (index == defaultIndex) {
                        promotionContainer.visibility = View.VISIBLE;
                    }

                    view.findViewById<FlowLayout>(R.id.commodityFlow)?.addView(optionView)
                    // If several specs are marked default, the last one wins for both
                    // defaultOption and selectedSpec.
                    if (spec.isDefault) {
                        defaultOption = optionView
                        selectedSpec = spec
                    }
                }

                val selectedOption = defaultOption
                if (selectedOption != null) {
                    // Marks the default option and fires its onOptionsSelect callback without a
                    // click.
                    highlightSelected(selectedOption, children.toList())
                } else {
                    // set the default highlight to 2nd spec
                    children.toList().getOrNull(1)?.performClick()
                }
            }
        }

        view.findViewById<TextView>(R.id.policyTextView).run {
            text = this.context.buildPolicyText(fragmentHost(), getString(R.string.already_read_policy))
            linksClickable = true
            // LinkMovementMethod is what makes the link spans in the policy text respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        };

        val aliPayButton = view.findViewById<LinearLayout>(R.id.aliPayButton);
        val wechatButton = view.findViewById<LinearLayout>(R.id.wechatButton);
        val payfubaoButton = view.findViewById<LinearLayout>(R.id.payfubaoWxButton);
        // A button is shown only when its channel is found now. The click handlers look the
        // channel up again, so config changes made after setup are seen at pay time.
        aliPayButton.visibility = if (findAlipayChannel(ConfigRepository.paymentConfig) != null) View.VISIBLE else View.GONE;
        wechatButton.visibility = if (findWxPayChannel(ConfigRepository.paymentConfig) != null) View.VISIBLE else View.GONE;
        payfubaoButton.visibility = if (findBeifubaoChannel(ConfigRepository.paymentConfig) != null) View.VISIBLE else View.GONE;

        val aliPaySaveTitle = view.findViewById<TextView>(R.id.aliSaveTitle);
        val aliSaveTitle = findAlipayChannel(ConfigRepository.paymentConfig)?.saveTitle;

        // Shown only for a non-null saveTitle; an empty title still leaves the label visible.
        aliPaySaveTitle.visibility = if (aliSaveTitle != null) View.VISIBLE else View.GONE;
        aliPaySaveTitle.text = aliSaveTitle ?: "";

        val wxPaySaveTitle = view.findViewById<TextView>(R.id.wxSaveTitle)
        val wxSaveTitle = findWxPayChannel(ConfigRepository.paymentConfig)?.saveTitle;

        wxPaySaveTitle.visibility = if (wxSaveTitle != null) View.VISIBLE else View.GONE;
        wxPaySaveTitle.text = wxSaveTitle ?: "";

        val beifuSaveTitle = view.findViewById<TextView>(R.id.beifuSaveTitle);
        val beiFuSaveTitle = findBeifubaoChannel(ConfigRepository.paymentConfig)?.saveTitle;

        beifuSaveTitle.visibility = if (beiFuSaveTitle != null) View.VISIBLE else View.GONE;
        beifuSaveTitle.text = beiFuSaveTitle ?: "";

        launch {
            // Sent once per view creation.
            EventTracker.track("view_charge", ChargeEventParams(EventPage.Vip, EventSource.Page, "charge"))
        }

        // Clicks go through a conflated actor; the button stays disabled until the click was handled.
        aliPayButton?.let { button ->
            val clickActor = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                // Each loop pass handles one click. The payment runs in a separate coroutine, so
                // the button is re-enabled 500 ms later even while the payment is still pending.
                for (clickedView in channel) {
                    // shouldBlockCharge has side effects: it shows toasts and may launch the login
                    // jobs.
                    if (!shouldBlockCharge()) {
                        // Read at click time, so the latest selection is what gets paid.
                        val spec = selectedSpec
                        if (spec != null) {
                            this@VipFragment.launch {
                                // Each missing piece (channel, channelId, userId or a null result)
                                // ends the attempt without any message.
                                val payChannel = findAlipayChannel(ConfigRepository.paymentConfig) ?: return@launch
                                val channelId = payChannel.channelId ?: return@launch
                                val userId = viewModel.userId ?: return@launch
                                // Arguments are the channel name, channel id, spec id, user id and
                                // the "charge" source.
                                val result = PayManager.pay("alipay", channelId, spec.id, userId, "charge")
                                    ?: return@launch
                                // On failure the profile is refreshed before the error is shown.
                                if (result is PayResult.Failure) {
                                    viewModel.refreshUserProfile()
                                    result.error.toast()
                                }
                                // A result that is neither Failure nor Success leads to no action.
                                if (result is PayResult.Success) {
                                    alertChargeSuccess()
                                }
                            }
                        }
                    }
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                clickActor.offer(button)
            }
        }

        // Same flow as the button above, using the wx channel lookup and the "wxpay" name.
        wechatButton?.let { button ->
            val clickActor = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clickedView in channel) {
                    if (!shouldBlockCharge()) {
                        val spec = selectedSpec
                        if (spec != null) {
                            this@VipFragment.launch {
                                val payChannel = findWxPayChannel(ConfigRepository.paymentConfig) ?: return@launch
                                val channelId = payChannel.channelId ?: return@launch
                                val userId = viewModel.userId ?: return@launch
                                val result = PayManager.pay("wxpay", channelId, spec.id, userId, "charge")
                                    ?: return@launch
                                if (result is PayResult.Failure) {
                                    viewModel.refreshUserProfile()
                                    result.error.toast()
                                }
                                if (result is PayResult.Success) {
                                    alertChargeSuccess()
                                }
                            }
                        }
                    }
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                clickActor.offer(button)
            }
        }

        // Same flow again, using the beifubao channel lookup and name.
        payfubaoButton?.let { button ->
            val clickActor = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clickedView in channel) {
                    if (!shouldBlockCharge()) {
                        val spec = selectedSpec
                        if (spec != null) {
                            this@VipFragment.launch {
                                val payChannel = findBeifubaoChannel(ConfigRepository.paymentConfig) ?: return@launch
                                val channelId = payChannel.channelId ?: return@launch
                                val userId = viewModel.userId ?: return@launch
                                val result = PayManager.pay("beifubao", channelId, spec.id, userId, "charge")
                                    ?: return@launch
                                if (result is PayResult.Failure) {
                                    viewModel.refreshUserProfile()
                                    result.error.toast()
                                }
                                if (result is PayResult.Success) {
                                    alertChargeSuccess()
                                }
                            }
                        }
                    }
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                clickActor.offer(button)
            }
        }

        // Launched on every view creation, independently of the back-press launch.
        launchWithContext(VipFragmentDiscountJob(this));
    }

    suspend fun alertChargeSuccess() {
        // The toast comes first, so it appears before the profile refresh and the removal.
        toast("\u5f00\u901a\u6210\u529f")
        viewModel.refreshUserProfile();

        // The short pause lets the refresh call and the toast start before the fragment leaves its
        // host; if fragmentHost() is null, nothing is removed.
        delay(200);
        fragmentHost()?.remove(this);
    }

    fun startChargeJob(millis: Long) {
        // Overwrites chargeJob; onDestroy cancels only the job held at that point.
        chargeJob = launchWithContext(VipFragmentCountDownJob(this, millis))
    }

    /**
     * Non-positive prices are filtered out before take(3). Prices [0, 10, 20, 30, 40] give the
     * specs priced 10, 20 and 30, and a missing config gives an empty list.
     */
    fun getVipOptions(): List<VipSpec> = (ConfigRepository.config?.vipConfig?.specs ?: emptyList())
        .filter { it.price > 0 }
        .take(3)

    /**
     * Returns true when the charge must not proceed. Login is checked first, so a logged-out user
     * gets the login jobs and the checkbox is not consulted. A missing view or checkbox counts as
     * unchecked.
     */
    private fun shouldBlockCharge(): Boolean =
        if (!viewModel.isLoggedIn()) {
            ToastUtils.show(getString(2131886300))
            launchWithContext(VipFragmentLoginJob(this));
            launchWithContext(VipFragmentLoginTipJob());

            true
        } else if (view?.findViewById<CheckBox>(R.id.policyCheckBox)?.isChecked != true) {
            toastRes(2131886456)

            true
        } else {
            false
        }

    /**
     * Matching is by vipSpec.id, so every option with that id is selected and fires its callback.
     * Each child must be a VipOptionView or the cast throws.
     */
    fun highlightSelected(spec: VipOptionView, views: List<View>) {
        for (view in views) {
            val vipOptionView = view as VipOptionView
            if (vipOptionView.vipSpec.id == spec.vipSpec.id) {
                vipOptionView.isSelected = true
                vipOptionView.onOptionsSelect?.invoke(vipOptionView.optionValue)
            } else {
                vipOptionView.isSelected = false
            }
        }
    }
}
