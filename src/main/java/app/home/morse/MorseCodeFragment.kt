/*
 * Converts text to code and back using the string array R.array.arg, whose entries are split at a
 * space into a character part and a code part. Each button feeds its clicks into its own conflated
 * actor on the main thread. A click disables the button; the actor then converts one field into
 * the other, shows a toast on failure, and re-enables the button after 500 ms. encodeMorse ends
 * every code with '/', which is the form decodeMorse expects.
 */
package app.home.morse

import android.os.Bundle
import android.view.View
import app.R
import kotlinx.android.synthetic.main.fragment_morse_code.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import lib.app.framework.fragment.BaseFragment
import app.util.toast as showToast

/**
 * 海斯电码
 *
 */
class MorseCodeFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setNavigationOnClickListener {
            // The back arrow asks the host to remove this fragment.
            fragmentHost()?.remove(this@MorseCodeFragment)
        }
        //加密按钮
        encodeButton
                ?.apply {
                    // CONFLATED keeps only the newest pending click, and the button stays
                    // unclickable until the loop body ends, so rapid taps do not queue extra
                    // conversions.
                    val clickActor = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                        for (v in channel) {
                            // If the field or its text is null, conversion is skipped, but the
                            // button is still re-enabled after the delay.
                            beforeEncodeEditText?.text?.toString()?.let { raw ->
                                val ret = encodeMorse(raw)
                                if (ret == null) {
                                    showToast("")
                                } else {
                                    afterEncodeEditText?.setText(ret)
                                }
                            }
                            delay(500)
                            isClickable = true
                        }
                    }
                    setOnClickListener {
                        isClickable = false
                        // offer does not suspend on a conflated channel, so the click handler
                        // returns at once.
                        clickActor.offer(this)
                    }
                }

        //解密按钮
        decodeButton
                ?.apply {
                    // Same throttling as encodeButton, but it reads afterEncodeEditText and writes
                    // the decoded text into beforeEncodeEditText.
                    val clickActor = GlobalScope.actor<View>(Dispatchers.Main, Channel.CONFLATED) {
                        for (v in channel) {
                            afterEncodeEditText?.text?.toString()?.let { morse ->
                                val ret = decodeMorse(morse)
                                if (ret == null) {
                                    showToast("")
                                } else {
                                    beforeEncodeEditText?.setText(ret)
                                }
                            }
                            delay(500)
                            isClickable = true
                        }
                    }
                    setOnClickListener {
                        isClickable = false
                        clickActor.offer(this)
                    }
                }
    }

    override val layoutId = R.layout.fragment_morse_code

    private fun encodeMorse(raw: String): String? {
        // Without a context the chart cannot be read, so encoding returns null.
        val decodeChart = context?.resources?.getStringArray(R.array.arg) ?: return null
        val retBuilder = StringBuilder("")
        // For raw "AB", each character takes the code part of the first entry containing it,
        // giving "codeA/codeB/". A character found in no entry makes the whole result null, so
        // partial output is never shown.
        loop@for (c in raw) {
            for (i in decodeChart) {
                if (i.contains(c)) {
                    // Index 1 is the text after the first space; an entry without a space would
                    // throw here.
                    retBuilder.append("${i.split(' ')[1]}/")
                    continue@loop
                }
            }
            return null
        }
        return retBuilder.toString()
    }

    private fun decodeMorse(morse: String): String? {
        // Splitting "codeA/codeB/" gives [codeA, codeB, ""], and removing the last element drops
        // the empty tail. Text after the final '/' is dropped the same way. Empty input becomes an
        // empty list and decodes to "".
        val list = morse.split("/").toMutableList()
        list.removeAt(list.lastIndex)
        val decodeChart = context?.resources?.getStringArray(R.array.arg) ?: return null
        val retBuilder = StringBuilder("")
        loop@for (i in list) {
            for (j in decodeChart) {
                // A code must match the whole code part exactly; the character appended is the
                // text before the first space. An unknown code returns null.
                if (j.split(' ')[1] == i) {
                    retBuilder.append(j.split(' ')[0])
                    continue@loop
                }
            }
            return null
        }
        return retBuilder.toString()
    }
}
