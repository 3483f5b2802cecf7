package app.care.coroutine

import app.me.click.UserInfo
import com.google.gson.annotations.SerializedName

/**
 * One row of the care list: a person's last place and time. [status] is 0 for a person cared for
 * and 1 for an invitation waiting for the user's answer; [id] is the relation (or invitation).
 */
data class CareUserRecord(
    @SerializedName("id") val id: Long,
    @SerializedName("place_name") val placeName: String,
    @JvmField @SerializedName("name") val name: String?,
    @SerializedName("lat") val latitude: Float,
    @SerializedName("lng") val longitude: Float,
    @SerializedName("time") val time: Long,
    @SerializedName("address") val address: String,
    @SerializedName("user") val userInfo: UserInfo,
    @SerializedName("status") val status: Int,
    @SerializedName("update_time") val updateTime: Long
) {
    val place: LastPlace get() = LastPlace(placeName, address)

    class LastPlace(@JvmField val placeName: String, @JvmField val placeAddress: String)
}
