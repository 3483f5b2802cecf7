package event

/** What a user tried and where (posted to the login interceptor and the tracker). */
data class PageEvent(val first: String, val second: String)
