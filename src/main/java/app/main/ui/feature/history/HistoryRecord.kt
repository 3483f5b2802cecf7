package app.main.ui.feature.history

import com.google.gson.annotations.SerializedName

/** One day of the user's recorded trace; [id] is the day as a decimal number (yyyyMMdd). */
class HistoryRecord(
    @JvmField @SerializedName("id") val id: String,
    @JvmField @SerializedName("date") val date: String,
    @JvmField @SerializedName("time") val time: String
)
