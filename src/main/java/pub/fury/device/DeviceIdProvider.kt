package pub.fury.device

import android.content.Context
import java.util.UUID

/** A device id made once and kept in the app's storage. */
object DeviceIdProvider {
    fun obtain(context: Context): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("uuid", it).apply()
        }
    }
}
