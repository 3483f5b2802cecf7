package core.base.app.model

import com.google.gson.annotations.SerializedName

/** One VIP offer: its price in yuan, whether it is chosen by default and whether it is promoted. */
data class VipSpec(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("desc") val desc: String?,
    @SerializedName("is_default") val isDefault: Boolean,
    @SerializedName("promoted") val promoted: Boolean
)
