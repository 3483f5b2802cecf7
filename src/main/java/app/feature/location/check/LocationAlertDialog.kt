/*
 * Shows the location alert dialog, whose agree and exit buttons report true or false to the result
 * host. Agreeing also saves, synchronously, whether the alert should appear again, based on the
 * don't-remind checkbox, which starts checked. Each button disables itself on click. A conflated
 * actor on the main thread then handles the click and re-enables the button half a second after
 * reporting.
 */
package app.feature.location.check

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.edit
import app.R
import app.alerts.AppPrefs
import kotlinx.android.synthetic.main.dialog_location_alert.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import common.core.app.ui.BaseDialog

class LocationAlertDialog : BaseDialog() {

    override fun getThemeResId(): Int =
        R.style.ThemeOverlay_Material3_Dialog_Alert

    override fun getLayoutResId(): Int =
        R.layout.dialog_location_alert

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val agreeGuide = agree
        agreeGuide?.apply {
            val agree = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (@Suppress("UNUSED_VARIABLE") v in channel) {
                    // A checked box stores false and an unchecked box stores true. A missing
                    // checkbox counts as unchecked.
                    val next = !(dontRemindNextTimeCheckBox?.isChecked ?: false)
                    AppPrefs.prefs?.edit(commit = true) {
                        putBoolean("check_location_alert_show", next)
                    }
                    resultHost?.onResult(true)
                    delay(500)
                    isClickable = true
                }
            }
            setOnClickListener {
                // The button stays disabled until the actor re-enables it, so repeated taps during
                // handling do not produce extra results.
                isClickable = false
                agree.offer(it) //通道
            }
        }
        val exitGuide = exit
        exitGuide?.apply {
            val exit = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                for (@Suppress("UNUSED_VARIABLE") v in channel) {
                    resultHost?.onResult(false)
                    delay(500)
                    isClickable = true
                }
            }
            setOnClickListener {
                isClickable = false
                exit.offer(it) //通道
            }
        }
        val policy = userAgreementAndPolicy
        policy.apply {
            text = policy.context.buildPolicyText(resultHost, getString(R.string.agreement_policy_text))
            linksClickable = true
            movementMethod = LinkMovementMethod.getInstance()
        }
        // The box starts checked, so agreeing without touching it stores false.
        dontRemindNextTimeCheckBox.isChecked = true
    }
}
