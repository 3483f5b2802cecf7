/*
 * Passes the user and phone to the repository's exit check and returns its result.
 */
package app.feature.location.check

import app.care.coroutine.LocationRepository

internal suspend fun CheckLocationFragment.checkCarePhoneExitCoroutine(userId: String, phone: String) =
    LocationRepository.getInstance().checkExit(userId, phone)
