package pub.fury.im.common.util

/** The app's signing certificate is not the one it was released with. */
class SignatureMismatchException(signature: String) : SecurityException("signature mismatch: $signature")
