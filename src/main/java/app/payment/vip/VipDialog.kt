/*
 * Bottom-anchored VIP purchase dialog that pages through a fixed list of privilege cards, builds
 * up to three price options from the remote VIP config, and shows a pay button for each channel
 * the payment config provides. A tap on a pay button goes through isPaymentBlocked, which checks
 * login and the policy checkbox, and then through startPayment, which reads the selected option
 * from the flow layout and hands it to VipDialogPayJob. Each clickable element disables itself on
 * tap and sends to a conflated actor on the main dispatcher; the actor runs the action, waits 500
 * ms and re-enables the view. Back presses are routed to onBackPressed, which lets non-VIP users
 * close the dialog only after isPolicyAccepted is set. The top space is sized after layout so that
 * the content sits at the bottom of the screen.
 */
package app.payment.vip

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPagerFixed
import app.R
import app.alerts.MagaSettings
import app.alerts.MainViewModel
import com.bumptech.glide.Glide
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.nex3z.flowlayout.FlowLayout
import common.core.app.analytics.EventPage
import common.core.app.analytics.EventSource
import common.core.app.analytics.EventTracker
import pub.fury.app.config.ConfigRepository
import app.feature.location.check.buildPolicyText
import app.util.toast
import app.util.toastRes
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.valvivex.gpsapp.common.ClientInfoHolder
import common.core.app.data.PaymentChannel
import common.core.app.ui.BaseDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay

class VipDialog : BaseDialog() {

    override fun getThemeResId(): Int {
        return R.style.VipDialog
    }

    override fun getLayoutResId(): Int {
        return R.layout.dlg_vip_layout
    }

    /**
     * Anchors the window to the bottom edge after the base class has applied its own settings; the
     * attributes object is assigned back so the window picks up the changed gravity.
     */
    override fun applyWindowLayout(window: Window) {
        super.applyWindowLayout(window)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    /**
     * Scoped to the host activity, so login state, settings and profile refreshes use the same
     * instance the activity sees.
     */
    internal val viewModel: MainViewModel by activityViewModels()

    /**
     * Pairs of title text and icon drawable; the pager's page count and page content come straight
     * from this list, so each entry adds one page and one indicator dot.
     */
    private val privilegeItems = listOf(
        "关注亲友位置" to R.drawable.ic_vip_privage_1,
        "查看历史轨迹" to R.drawable.ic_vip_privage_2,
        "添加更多亲友" to R.drawable.ic_vip_privage_3,
        "查看亲友实时位置" to R.drawable.ic_vip_privage_4
    )

    /**
     * Read only by onBackPressed for non-VIP users; while it is false, a back press launches the
     * intercept job instead of closing. Nothing in this class sets it to true.
     */
    var isPolicyAccepted = false

    /**
     * Pager adapter that inflates one page per privilege item on demand; the inflated view itself
     * serves as the page key, which is why isViewFromObject compares the two and destroyItem casts
     * the key back to a View to remove it.
     */
    private val pagerAdapter = object : PagerAdapter() {
        override fun getCount() = privilegeItems.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = privilegeItems[position]
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.vp_privilege_layout, container, false)
            val iconView = view.findViewById<ImageView>(R.id.icon)
            val titleView = view.findViewById<TextView>(R.id.title)
            // Glide is bound to the dialog, so loads follow the dialog's lifecycle.
            Glide.with(this@VipDialog)
                .load(item.second)
                .into(iconView)
            titleView.text = item.first
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as? View)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The indicator is given the item count before it listens to page changes; reading the
        // count from the adapter keeps it equal to privilegeItems.size, so four items give four
        // dots.
        val viewPager: ViewPagerFixed = requireView().findViewById(R.id.privilegeViewPager)
        viewPager.adapter = pagerAdapter
        val viewPagerIndicator: ViewPagerIndicator = requireView().findViewById(R.id.pagerIndicator)
        viewPagerIndicator.let {
            it.setItemCount(requireView().findViewById<ViewPagerFixed>(R.id.privilegeViewPager).adapter!!.count)
            it.setAnimate(false)
            val viewPager = requireView().findViewById<ViewPagerFixed>(R.id.privilegeViewPager)
            viewPager.addOnPageChangeListener(it.pageListener)
        }
        // Only specs with a positive price are offered; a missing config, VIP config or spec list
        // yields an empty list and no options. take(3) keeps the first three in config order, so
        // five priced specs show the first three.
        val vipSpec = ConfigRepository.config?.vipConfig?.specs?.filter {
            it.price > 0
        } ?: emptyList()

        val specArray = vipSpec.take(3)

        context?.let { ctx ->
            val flowLayout = requireView().findViewById<FlowLayout>(R.id.commodityFlow)
            flowLayout?.let { layout ->
                layout.removeAllViews()

                // Holds the last spec flagged isDefault; if several specs are flagged, the later
                // one wins.
                var choiceOptionView: VipOptionView? = null

                specArray.forEach {
                    val optionView = VipOptionView(ctx, it)
                    // Conflated actor: while one click is being handled, a newer send replaces any
                    // pending one instead of queueing. The view also stays unclickable until the
                    // 500 ms delay has passed.
                    val clickHandler = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                        for (clicked in channel) {
                            updateOptionSelection(optionView, layout.children.toList())
                            delay(500)
                            optionView.isClickable = true
                        }
                    }
                    optionView.setOnClickListener {
                        optionView.isClickable = false
                        clickHandler.offer(optionView)
                    }
                    // Registers an empty selection callback on each option.
                    optionView.setOnOptionsSelect { }
                    layout.addView(optionView)
                    if (it.isDefault) {
                        choiceOptionView = optionView
                    }
                }
                // When a default spec exists, it is marked selected directly without a click.
                // Otherwise the second option is clicked programmatically, which goes through its
                // actor. With fewer than two options and no default, nothing is selected, and
                // startPayment then finds no spec.
                choiceOptionView?.let { selected ->
                    updateOptionSelection(selected, flowLayout.children.toList())
                } ?: run {
                    flowLayout.children.toList().getOrNull(1)?.performClick()
                }
            }
        }

        val policyTextView: TextView = requireView().findViewById(R.id.policyTextView)
        // The policy text carries link spans; LinkMovementMethod is what makes those spans react
        // to taps.
        policyTextView.text = policyTextView.context.buildPolicyText(fragmentHost(), getString(R.string.already_read_policy))
        policyTextView.setLinksClickable(true)
        policyTextView.movementMethod = LinkMovementMethod.getInstance()

        // Cancelling by back or by an outside touch is turned off, so every back key reaches the
        // key listener. The listener consumes only ACTION_DOWN and delegates to onBackPressed; the
        // matching ACTION_UP returns false.
        dialog?.let { dialog ->
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            val onKeyListener = object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
                        onBackPressed()
                        return true
                    }
                    return false
                }
            }

            dialog.setOnKeyListener(onKeyListener)
        }

        // Runs again on each settings emission. The reminder is shown when settings are null, when
        // the flag is true, or when the current client is VIP. It is hidden only for a non-VIP
        // user whose flag is explicitly false.
        viewModel.settings.observe(this, object : Observer<MagaSettings> {
            override fun onChanged(settings: MagaSettings?) {
                val remindView = requireView().findViewById<TextView>(R.id.reminderTips)
                val show = settings?.showVipDialogAlertTips ?: true
                remindView.visibility = if (show || ClientInfoHolder.current?.isVip == true) View.VISIBLE else View.GONE
            }
        })

        // Each pay button is visible only when its finder returns a channel for the current
        // payment config.
        val aliButton = requireView().findViewById<LinearLayout>(R.id.aliPayButton)
        aliButton.visibility = (findAlipayChannel(ConfigRepository.paymentConfig)?.let { View.VISIBLE } ?: View.GONE)

        val wechatButton = requireView().findViewById<LinearLayout>(R.id.wechatButton)
        wechatButton.visibility = (findWxPayChannel(ConfigRepository.paymentConfig)?.let { View.VISIBLE } ?: View.GONE)

        val payfubaoWx = requireView().findViewById<LinearLayout>(R.id.payfubaoWxButton)
        payfubaoWx.visibility = (findBeifubaoChannel(ConfigRepository.paymentConfig)?.let { View.VISIBLE } ?: View.GONE)

        // Each saving caption follows its channel's saveTitle: a null value hides the caption and
        // sets empty text.
        val aliSaveTitle = requireView().findViewById<TextView>(R.id.aliSaveTitle)
        val aliSaveStr = findAlipayChannel(ConfigRepository.paymentConfig)?.saveTitle
        aliSaveTitle.visibility = aliSaveStr?.let { View.VISIBLE } ?: View.GONE
        aliSaveTitle.text = aliSaveStr ?: ""

        val wxSaveTitle = requireView().findViewById<TextView>(R.id.wxSaveTitle)
        val wxSaveStr = findWxPayChannel(ConfigRepository.paymentConfig)?.saveTitle
        wxSaveTitle.visibility = wxSaveStr?.let { View.VISIBLE } ?: View.GONE
        wxSaveTitle.text = wxSaveStr ?: ""

        val beifuSaveTitle = requireView().findViewById<TextView>(R.id.beifuSaveTitle)
        val beifuSaveStr = findBeifubaoChannel(ConfigRepository.paymentConfig)?.saveTitle
        beifuSaveTitle.visibility = beifuSaveStr?.let { View.VISIBLE } ?: View.GONE
        beifuSaveTitle.text = beifuSaveStr ?: ""

        // Records a view event for the charge page each time the view is created.
        launchWithContext {
            EventTracker.track("view_charge", ChargeEventParams(EventPage.Vip, EventSource.Dialog, "charge"))
        }

        // The block check runs inside the actor, so a failed check still re-enables the button
        // after 500 ms. The channel is looked up again at tap time, so it reflects the payment
        // config at that moment.
        aliButton?.let { button ->
            val buttonClickingHandler = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    if (!isPaymentBlocked()) {
                        startPayment(channel = findAlipayChannel(ConfigRepository.paymentConfig), payType = "alipay")
                    }
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                buttonClickingHandler.offer(button)
            }
        }

        // Same flow as the Alipay button, using the WeChat channel finder and payType "wxpay".
        wechatButton?.let { button ->
            val buttonClickingHandler = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    if (!isPaymentBlocked()) {
                        startPayment(channel = findWxPayChannel(ConfigRepository.paymentConfig), payType = "wxpay")
                    }
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                buttonClickingHandler.offer(button)
            }
        }

        // Same flow again, with the third channel finder and payType "beifubao".
        payfubaoWx?.let { button ->
            val buttonClickingHandler = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    if (!isPaymentBlocked()) {
                        startPayment(channel = findBeifubaoChannel(ConfigRepository.paymentConfig), payType = "beifubao")
                    }
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                buttonClickingHandler.offer(button)
            }
        }

        //padding top
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.rootScrollView)
        // If the scroll view already has a valid layout, the heights are final and the top space
        // can be sized now. Otherwise the listener waits for the next layout pass and removes
        // itself, so sizing runs only once.
        if (ViewCompat.isLaidOut(scrollView) && !scrollView.isLayoutRequested) {
            adjustTopSpace(view)
        } else {
            scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    adjustTopSpace(view)
                }
            })
        }

        // A tap on the area above the content acts like back, with the same 500 ms debounce as the
        // other buttons.
        val topSpace = requireView().findViewById<View>(R.id.topSpace)
        topSpace?.let { button ->
            val buttonClickingHandler = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (clicked in channel) {
                    onBackPressed()
                    delay(500)
                    button.isClickable = true
                }
            }
            button.setOnClickListener {
                button.isClickable = false
                buttonClickingHandler.offer(button)
            }
        }

        // The discount job is launched once per view creation, with this dialog passed in.
        launchWithContext(VipDialogDiscountJob(dialog = this))
    }

    /**
     * Sums the heights of the pager, indicator, option flow, payment container and policy
     * container, adds 16 dp, and gives the top space the rest of the screen height. A view that is
     * missing counts as 0. For example, with a 2000 px screen, 1100 px of content and 16 dp equal
     * to 48 px at density 3, the top space is 2000 − 1148 = 852 px.
     */
    private fun adjustTopSpace(view: View) {
        val viewPager = requireView().findViewById<ViewPagerFixed>(R.id.privilegeViewPager)
        val viewPagerHeight = viewPager?.height ?: 0
        var height = 0 + viewPagerHeight
        val pagerIndicator = requireView().findViewById<ViewPagerIndicator>(R.id.pagerIndicator)
        val indicatorHeight = pagerIndicator?.height ?: 0
        height += indicatorHeight
        val flowLayout = requireView().findViewById<FlowLayout>(R.id.commodityFlow)
        val flowLayoutHeight = flowLayout?.height ?: 0
        height += flowLayoutHeight
        val paymentContainer = requireView().findViewById<LinearLayout>(R.id.paymentContainer)
        val paymentContainerHeight = paymentContainer?.height ?: 0
        height += paymentContainerHeight
        val policyContainer = requireView().findViewById<LinearLayout>(R.id.policyContainer)
        val policyContainerHeight = policyContainer?.height ?: 0
        height += policyContainerHeight
        height += SizeUtils.dp2px(16f)

        val wm = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val screenHeight = if (wm == null) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // getSize on the default display gives the screen size in pixels; only its y value is
            // used.
            Point().let { point ->
                wm.defaultDisplay.getSize(point)
                point.y
            }
        }

        // 更新topSpace的高度
        val topSpace = requireView().findViewById<View>(R.id.topSpace)
        topSpace?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenHeight - height
        )
    }

    /**
     * VIP users always go through the base handler. Other users close only when isPolicyAccepted
     * is true; otherwise the intercept job is launched and true is returned, so the back press
     * counts as handled.
     */
    override fun onBackPressed(): Boolean {
        if (ClientInfoHolder.current?.isVip == true) {
            return super.onBackPressed()
        }
        return if (isPolicyAccepted) {
            super.onBackPressed()
        } else {
            launchWithContext(VipDialogInterceptJob(dialog = this))
            true
        }
    }

    /**
     * Selects every child whose spec id matches the chosen one and clears the rest; each matching
     * child's callback receives its optionValue. Every child must be a VipOptionView, because the
     * cast throws for any other view. If specs share an id, all of them end up selected.
     */
    private fun updateOptionSelection(
        selectedOption: VipOptionView,
        optionsViewArray: List<View>
    ) {
        for (otherOptionView in optionsViewArray) {
            otherOptionView as VipOptionView
            val isSelectedOption = otherOptionView.vipSpec.id == selectedOption.vipSpec.id
            if (isSelectedOption) {
                otherOptionView.isSelected = true
                otherOptionView.onOptionsSelect?.invoke(otherOptionView.optionValue)
            } else {
                otherOptionView.isSelected = false
            }
        }
    }

    /**
     * Runs the checks in order, login first and then the policy checkbox; only the first failing
     * check shows its toast. A missing checkbox counts as unchecked.
     */
    private fun isPaymentBlocked(): Boolean {
        if (!viewModel.isLoggedIn()) {
            toast(getString(R.string.string_code_3))
            return true
        }
        if (requireView().findViewById<CheckBox>(R.id.policyCheckBox)?.isChecked != true) {
            toastRes(R.string.string_code_4)
            return true
        }
        return false
    }

    /**
     * The chosen spec is the last selected VipOptionView in the flow layout. With no selection
     * nothing is launched; a null channel is still passed on to the pay job.
     */
    private fun startPayment(channel: PaymentChannel?, payType: String) {
        val flowLayout = requireView().findViewById<FlowLayout>(R.id.commodityFlow)
        val vipSpec = flowLayout?.children?.mapNotNull { (it as? VipOptionView)?.takeIf { it.isSelected }?.vipSpec }?.lastOrNull()
        vipSpec?.let {
            launchWithContext(VipDialogPayJob(this, channel, payType, it))
        }
    }

    /**
     * Shows a fixed toast and refreshes the profile, then after 200 ms removes the dialog through
     * its fragment host if there is one. This is a suspend function, so it must be called from a
     * coroutine.
     */
    suspend fun alertChargeSuccess() {
        toast("开通成功")
        viewModel.refreshUserProfile()
        delay(200)
        fragmentHost()?.remove(this)
    }

    /** The pay channel's answer is shown and the VIP state reloaded. */
    fun onPayFailed(error: String?) {
        error.toast()
        viewModel.refreshUserProfile()
    }

}
