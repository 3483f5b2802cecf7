/*
 * Wraps a DatePickerDialog that opens on today's date. A pick stores year, month and day in the
 * public fields before calling onDatePicked, so the listener reads the date from this helper. A
 * cancel calls onCancel.
 */
package app.trace

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/** A date picker that keeps the picked date ([month] counts from 0) and tells [listener]. */
class DatePickerHelper(private val context: Context, private val listener: DatePickListener) {
    /**
     * All three fields are zero until the first pick, and each pick overwrites all of them.
     */
    var year = 0
    var month = 0
    var day = 0

    interface DatePickListener {
        fun onDatePicked()

        fun onCancel()
    }

    fun show() {
        val today = Calendar.getInstance()
        DatePickerDialog(context, { _, pickedYear, pickedMonth, pickedDay ->
            year = pickedYear
            month = pickedMonth
            day = pickedDay
            listener.onDatePicked()
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).apply {
            setOnCancelListener { listener.onCancel() }
        }.show()
    }
}
