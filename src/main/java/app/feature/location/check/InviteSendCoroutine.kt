/*
 * Sends an invite for the user and phone through the repository and returns its result.
 */
package app.feature.location.check

import app.care.coroutine.LocationRepository

internal suspend fun CheckLocationFragment.inviteSendCoroutine(
            userId: String,
            phone: String) =
    LocationRepository.getInstance().sendInvite(userId, phone)
