package pub.fury.net.result

/** The outcome of a backend request: its data, or the error to show. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()

    data class Failure(val error: String?) : ApiResult<Nothing>()

    fun hasError() = this is Failure
}
