package core.security.model

import com.blankj.utilcode.util.AppUtils

/** The signing certificate (SHA-1, "AA:BB:..") a build was released with. */
class SignatureInfo(private val sha1: String) {
    fun matches() = AppUtils.getAppSignaturesSHA1().any { it.equals(sha1, ignoreCase = true) }
}
