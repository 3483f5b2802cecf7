/*
 * Shows short toasts from any thread through the application context. A call from another thread
 * is posted to the main looper first.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.valvivex.gpsapp.common.AppContext

/** The app's one toast. */
object ToastUtils {
    @JvmStatic
    fun show(text: CharSequence?) {
        // Null text shows nothing, and so does a call made before any application has been
        // registered.
        text ?: return
        val app = AppContext.application ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
        }
    }
}

fun toast(text: CharSequence?) = ToastUtils.show(text)

/**
 * The id is resolved through the application; without one the text is null and no toast appears.
 */
fun toastRes(id: Int) = ToastUtils.show(AppContext.application?.getString(id))

@JvmName("showToast")
fun CharSequence?.toast() = ToastUtils.show(this)

fun Int.toast() = toastRes(this)
