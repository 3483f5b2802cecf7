package com.valvivex.gpsapp.feature.share

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Sharing to WeChat through its open SDK. */
@SuppressLint("StaticFieldLeak")
object WxShare {
    lateinit var appId: String
    lateinit var context: Context
    var api: IWXAPI? = null

    /** Sends a web page ([link]) with [title] and [content] to a WeChat chat; false when WeChat did not take it. */
    fun share(title: String, content: String, link: String): Boolean {
        val message = WXMediaMessage(WXWebpageObject(link)).apply {
            this.title = title
            description = content
        }
        val request = SendMessageToWX.Req().apply {
            transaction = "webpage${System.currentTimeMillis()}"
            this.message = message
            scene = SendMessageToWX.Req.WXSceneSession
        }
        return api?.sendReq(request) ?: false
    }
}

/** Registers the app with WeChat again when WeChat asks for it. */
class WxRefreshReceiver(private val appId: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(appId)
    }
}
