/*
 * Downloads a URL to a file path with OkHttp on the IO dispatcher and wraps the file or the error
 * in a DownloadResult.
 */
package lib.base.frame.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** A download's file, or why there is none. */
class DownloadResult(private val file: File?, val error: String?) {
    fun isSuccess() = file != null

    fun data(): Any? = file
}

/** Downloads avatars into files. */
object AvatarRepository {
    private val client = OkHttpClient()

    suspend fun download(url: String, path: String): DownloadResult = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // A non-success status or a missing body gives a failed result with the HTTP
                // status message. The use block still closes the response.
                if (!response.isSuccessful || body == null) return@withContext DownloadResult(null, response.message())
                val file = File(path)
                file.outputStream().use { body.byteStream().copyTo(it) }
                DownloadResult(file, null)
            }
        } catch (e: Exception) {
            // Any exception, from the network or from writing the file, becomes a failed result
            // carrying its message, which may be null.
            DownloadResult(null, e.message)
        }
    }
}
