package core.auth.model

import com.google.gson.annotations.SerializedName

/** The session a one-key (phone number) login gives. */
data class MobAuthResult(@JvmField @SerializedName("sid") val sid: String?, @SerializedName("user_id") val userId: Long)
