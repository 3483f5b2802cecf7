/*
 * Holds one user under the backend's JSON field names and makes it Parcelable, so it can travel in
 * fragment arguments such as ModifyNameDialog's. writeToParcel and createFromParcel must keep the
 * same field order and types. If a field is added to one and not the other, every later read
 * shifts. PermissionDenyCallback carries only the VIP part of a user.
 */
package app.me.click

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A user: the own account or a person cared for. [remark] is the name the viewer gave them. */
data class UserInfo(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("is_online") val isOnline: Boolean,
    @SerializedName("is_vip") val isVip: Boolean,
    @SerializedName("remark") val remark: String?,
    @SerializedName("time") val time: Long,
    @SerializedName("score") val score: Int,
    @SerializedName("weight") val weight: Int,
    @SerializedName("vip_text") val vipText: String? = null,
    @SerializedName("remain_days") val remainDays: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
        parcel.writeString(phone)
        // Booleans are written as ints, 1 for true; the reader treats any non-zero value as true.
        parcel.writeInt(if (isOnline) 1 else 0)
        parcel.writeInt(if (isVip) 1 else 0)
        parcel.writeString(remark)
        parcel.writeLong(time)
        parcel.writeInt(score)
        parcel.writeInt(weight)
        parcel.writeString(vipText)
        parcel.writeInt(remainDays)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        /**
         * Reads follow exactly the order writeToParcel wrote: id, name, avatarUrl, phone, the two
         * flags, remark, time, score, weight, vipText, remainDays.
         */
        override fun createFromParcel(parcel: Parcel) = UserInfo(
            parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readLong(),
            parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)
    }
}

/** The user's VIP state as the profile shows it. */
data class PermissionDenyCallback(val isVip: Boolean, val vipText: String?, val remainDays: Int)
