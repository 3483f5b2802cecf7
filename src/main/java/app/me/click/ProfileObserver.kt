/*
 * Updates the profile screen from view model LiveData, with observerId picking the branch: 0 the
 * VIP tag, 1 the service badge count, 2 the logged-in or logged-out layout, 3 the user details and
 * 4 the VIP info section. Each branch casts the emitted value to the type its LiveData carries and
 * looks views up afresh through the fragment's requireView, so it must only run while the
 * fragment's view exists. Branches 2 and 4 both set the VIP containers, so whichever of them runs
 * last decides their visibility.
 */
package app.me.click

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.R
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileObserver<T: Any?>(val observerId: Int, val fragment: ProfileFragment) : Observer<T> {
    override fun onChanged(t:T) {
        when (observerId) {
            0 -> {
                // A null value or a null isVip counts as not VIP and hides the tag.
                fragment.requireView().findViewById<ImageView>(R.id.vipTag).visibility = if ((t as PermissionDenyCallback?)?.isVip ?: false) View.VISIBLE else View.GONE
            }
            1 -> {
                fragment.requireView().findViewById<TextView>(R.id.cs_notice_num).let { v ->
                    val num = t as Int
                    // Zero or less hides the badge but still sets its text, e.g. 5 shows "5",
                    // while 0 sets "0" and stays hidden.
                    v.visibility = if (num > 0) View.VISIBLE else View.GONE
                    v.text = num.toString()
                }
            }
            2 -> {
                (t as Boolean).let { isLogin ->
                    fragment.requireView().apply {
                        findViewById<LinearLayout>(R.id.userInfoContainer).visibility = if (isLogin == true) View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.userIdText).visibility = if (isLogin == true) View.VISIBLE else View.GONE
                        // The quick-login button is shown exactly when the logged-in views are
                        // hidden.
                        findViewById<Button>(R.id.loginQuick).visibility = if (isLogin == true) View.GONE else View.VISIBLE
                        findViewById<TextView>(R.id.modifyNickname).visibility = if (isLogin == true) View.VISIBLE else View.GONE
                        // Logout hides both VIP containers, and login leaves them for branch 4 to
                        // set.
                        if (!isLogin) {
                            findViewById<LinearLayout>(R.id.vipChargeContainer).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.vipInfoContainer).visibility = View.GONE
                        }
                    }
                }
            }
            3 -> {
                (t as UserInfo?).let { userInfo ->
                    fragment.requireView().findViewById<ImageView>(R.id.avatar).apply {
                        // A null user or avatar URL falls back to the bundled default image;
                        // otherwise Glide loads the URL circle-cropped, with the request tied to
                        // the fragment.
                        if (userInfo?.avatarUrl != null) {
                            Glide.with(fragment).load(userInfo.avatarUrl).circleCrop().into(this)
                        } else {
                            setImageResource(R.drawable.default_avatar)
                        }
                    }
                    fragment.requireView().findViewById<TextView>(R.id.phoneNumber).apply {
                        // A null user or phone becomes an empty string, and with digits the result
                        // is, e.g., "12345678901" shown as "123****8901".
                        val phone = userInfo?.phone ?: ""
                        // Masks the middle digits: first three, "****", then everything from index 7
                        text = if (phone?.isNotEmpty() == true) "${phone.substring(0, 3)}****${phone.substring(7, phone.length)}" else ""
                        // An empty phone hides the field with INVISIBLE, which keeps its layout
                        // space, unlike the GONE used elsewhere.
                        visibility = if (phone?.isEmpty() == true) View.INVISIBLE else View.VISIBLE
                    }
                    fragment.requireView().findViewById<TextView>(R.id.userName).apply {
                        text = userInfo?.name ?: ""
                    }
                    fragment.requireView().findViewById<TextView>(R.id.userIdText).apply {
                        val userId = userInfo?.id?.toString()
                        // A null id gives empty text, and an id of 42 shows "ID:42".
                        text = if (userId.isNullOrEmpty()) "" else "ID:$userId"
                    }
                }
            }
            4 -> {
                (t as PermissionDenyCallback?).let { vipInfo ->
                    var isVip = vipInfo?.isVip ?: false
                    fragment.requireView().apply {
                        findViewById<LinearLayout>(R.id.vipInfoContainer).visibility = if (isVip) View.VISIBLE else View.GONE
                        findViewById<LinearLayout>(R.id.vipChargeContainer).visibility = if (isVip) View.GONE else View.VISIBLE
                        if (isVip) {
                            findViewById<TextView>(R.id.vipTitle).apply {
                                // An empty or null vipText falls back to a fixed title.
                                text = if (vipInfo?.vipText.isNullOrEmpty()) "已开通VIP" else vipInfo?.vipText
                            }
                            findViewById<TextView>(R.id.vipRemindTimes).apply {
                                val remindTimes = vipInfo?.remainDays
                                // Null or zero remaining days hides the expiry line.
                                if (remindTimes == null || remindTimes == 0) {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                    // The 1000L makes the product Long; e.g. 3 days adds
                                    // 259,200,000 ms to now, and the date is then formatted in the
                                    // default locale with a fixed suffix appended.
                                    val deadline = System.currentTimeMillis() + remindTimes * 24 * 60 * 60 * 1000L
                                    val deadlineString = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(deadline))
                                    text = "$deadlineString" + "到期"
                                }
                            }
                        } else {
                            // Non-VIP users see exactly one of free trial or unlock; settings is
                            // read as it stands now, not observed, so a later settings change
                            // alone does not swap the two buttons.
                            findViewById<Button>(R.id.freeTrails).visibility =  if (fragment.viewModel.settings.value?.canTryForFree == true) View.VISIBLE else View.GONE
                            findViewById<Button>(R.id.unlockVip).visibility =  if (fragment.viewModel.settings.value?.canTryForFree == true) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
