package common.core.app.data

import com.google.gson.annotations.SerializedName

/** A pay channel the config offers ("alipay", "wxpay", "beifubao"), with its id and save title. */
data class PaymentChannel(
    @SerializedName("channel") val channel: String,
    @SerializedName("channel_id") val channelId: String?,
    @SerializedName("save_title") val saveTitle: String?
)
