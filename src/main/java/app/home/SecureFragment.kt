/*
 * Wires five buttons on a security-center screen so that each tap runs one action and is locked
 * out for a short time afterwards. Each button gets its own actor on the main dispatcher. The
 * click listener first makes the button non-clickable, then hands the button to the actor. The
 * actor runs the action, such as a toast, opening a screen, or the login flow for SOS, then waits
 * 500 ms and makes the button clickable again. All buttons follow this pattern, and the SOS branch
 * alone reads the shared view model.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import app.util.toast
import com.valvivex.gpsapp.feature.navigateToLoginPage
import app.R
import app.alerts.MainViewModel
import com.valvivex.gpsapp.feature.sos.SosNavigationAction
import app.home.morse.MorseCodeFragment
import app.home.morse.RulerFragment
import com.valvivex.gpsapp.feature.home.tools.compass.SecureDestinationThree
import event.PageEvent as EventProps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import pub.fury.app.event.EventBus
import lib.app.framework.fragment.BaseFragment

class SecureFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_security_center

    /**
     * activityViewModels scopes this instance to the host activity, so it is the same
     * MainViewModel other fragments of that activity see; only the SOS handler uses it, for the
     * login check and the login page.
     */
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * Required because actor is marked with this opt-in annotation in kotlinx.coroutines.
     */
    @ObsoleteCoroutinesApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // findViewById returns null when the inflated layout lacks this id, and the safe call then
        // skips wiring the button; inside run, this is the button itself.
        requireView().findViewById<AppCompatButton>(R.id.more)?.run {
            val channelMore = GlobalScope.actor<AppCompatButton>(
                Dispatchers.Main,
                capacity = Channel.CONFLATED                    // 缓冲区大小,值为 -1,只保留最新的一次点击
            ) {
                // Example: a tap at t=0 disables the button and sends it here; the toast shows,
                // and at about t=500 ms the button is clickable again, so taps in between do
                // nothing.
                for (button in channel){
                    toast("更多功能正在制作，敬请期待!")
                    // delay suspends without blocking the main thread, so the UI keeps drawing
                    // while the button stays disabled.
                    delay(500)
                    button.isClickable = true
                }
            }
            setOnClickListener {
                // Disabling before sending is what debounces; offer never suspends, and its
                // Boolean result is not checked.
                it.isClickable = false
                channelMore.offer(this)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.sos)?.run {
            val channelSos = GlobalScope.actor<AppCompatButton>(
                Dispatchers.Main,
                capacity = Channel.CONFLATED                    // 缓冲区大小,值为 -1,只保留最新的一次点击
            ) {
                for (button in channel) {
                    // Logged-in users navigate straight away. Otherwise the login page opens and a
                    // login interceptor event is posted.
                    if (viewModel.isLoggedIn()) {
                        // If fragmentHost() returns null, nothing opens, but the button is still
                        // re-enabled below.
                        fragmentHost()?.start(SosNavigationAction())
                    } else {
                        launchWithContext {
                            navigateToLoginPage(
                                activity,
                                fragmentHost(),
                                viewModel
                            )
                        }
                        // 未登录时发送登录拦截事件
                        launchWithContext {
                            // This event is posted separately from the login page above, so it is
                            // sent whichever way that goes.
                            EventBus.post("login_interceptor", EventProps("send_sos", "secure_page"))
                        }
                    }
                    // Reached on both the logged-in and logged-out paths, so the button always
                    // comes back after the wait.
                    delay(500)
                    button.isClickable = true
                }
            }
            setOnClickListener {
                it.isClickable = false
                channelSos.offer(this)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.morseCode)?.run {
            val channelMorse = GlobalScope.actor<AppCompatButton>(
                Dispatchers.Main,
                capacity = Channel.CONFLATED                    // 缓冲区大小,值为 -1,只保留最新的一次点击
            ) {
                for (button in channel) {
                    // The same pause-and-re-enable loop as above; only the opened screen differs.
                    fragmentHost()?.start(MorseCodeFragment())
                    delay(500)
                    button.isClickable = true
                }
            }
            setOnClickListener {
                it.isClickable = false
                channelMorse.offer(this)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.ruler)?.run {
            val channelRuler = GlobalScope.actor<AppCompatButton>(
                Dispatchers.Main,
                capacity = Channel.CONFLATED                    // 缓冲区大小,值为 -1,只保留最新的一次点击
            ) {
                for (button in channel) {
                    fragmentHost()?.start(RulerFragment())
                    delay(500)
                    button.isClickable = true
                }
            }
            setOnClickListener {
                it.isClickable = false
                channelRuler.offer(this)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.compass)?.run {
            val channelCompass = GlobalScope.actor<AppCompatButton>(
                Dispatchers.Main,
                capacity = Channel.CONFLATED                    // 缓冲区大小,值为 -1,只保留最新的一次点击
            ) {
                for (button in channel) {
                    fragmentHost()?.start(SecureDestinationThree())
                    delay(500)
                    button.isClickable = true
                }
            }
            setOnClickListener {
                it.isClickable = false
                channelCompass.offer(this)
            }
        }
    }

    /**
     * Adds nothing beyond the base class; the actors are not cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
