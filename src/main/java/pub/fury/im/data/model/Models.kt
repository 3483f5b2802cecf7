package pub.fury.im.data.model

import com.google.gson.annotations.SerializedName

/** A registered device: the code it logs in with and its (device) user. */
data class DeviceRegisterResult(@SerializedName("auth_code") val authCode: String, @SerializedName("user_id") val userId: Long)

/** A device login's session. */
data class QuickLoginResult(@SerializedName("sid") val sid: String?, @SerializedName("user_id") val userId: Long)
