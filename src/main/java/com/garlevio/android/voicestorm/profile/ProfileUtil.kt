/*
 * Posts an optional edited user, then refreshes the cached current user and, on request, the
 * provider list, and can queue a job that refreshes the stored logo. The three-argument postUser
 * runs in three stages: post the edit, fetch from the server, then write the results into
 * DsApiCurrentUser and DsApiSettings. Each stage only runs if the post was skipped or succeeded.
 * It uses blocking requests and is marked for a worker thread. The three responses are gathered in
 * one ProfileResponses, which the caller inspects for success.
 */
package com.garlevio.android.voicestorm.profile

import androidx.annotation.WorkerThread
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.profile.data.ProfileResponses
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.BroadcastRequests
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiUser
import java.util.Locale

class ProfileUtil {
    companion object {
        @WorkerThread
        fun postUser(
            user: DsApiUser?,
            updateProviders: Boolean,
            updateSquareLogoInDisk: Boolean
        ): ProfileResponses {
            // Accumulates the three responses; postResponse stays null when no user is passed, and
            // the later checks treat that as success.
            val profileResponses = ProfileResponses()
            if (user != null) {
                // Goes to the single-argument overload below, which sends the user and logs the
                // reply.
                profileResponses.postResponse = postUser(user)
            }
            if (profileResponses.postResponse == null ||
                ApiResponses.isSuccessful(profileResponses.postResponse)
            ) {
                val operationName = "PostCurrentUserTask"
                val getUserResponse =
                    BroadcastRequests.getCurrentUser(3)
                profileResponses.userResponse =
                    getUserResponse
                ApiResponses.logResponse(operationName, "getUser", getUserResponse)
                // Providers are fetched only when the user fetch succeeded, so a failed user fetch
                // leaves providersResponse null.
                if (ApiResponses.isSuccessful(profileResponses.userResponse) &&
                    updateProviders
                ) {
                    profileResponses.providersResponse =
                        BroadcastRequests.getProviders(DsApiEnums.ProviderListTypeEnum.All)
                    ApiResponses.logResponse(
                        operationName,
                        "getProviders",
                        profileResponses.providersResponse
                    )
                }
            }
            // A failed post is returned as is, without touching the cached user or providers
            if (profileResponses.postResponse == null ||
                ApiResponses.isSuccessful(profileResponses.postResponse)
            ) {
                // The cache writes come after all requests, so nothing is stored until the fetches
                // have finished.
                val dsApiSettings = DsApiSettings.getInstance()
                if (ApiResponses.isSuccessful(profileResponses.userResponse)) {
                    // The user from the fresh fetch is cached, not the user that was posted.
                    DsApiCurrentUser.getInstance().setUser(profileResponses.userResponse!!.result)
                    if (updateProviders) {
                        if (ApiResponses.isSuccessful(profileResponses.providersResponse)) {
                            dsApiSettings.setProviders(
                                profileResponses.providersResponse!!.result.providers
                            )
                        } else {
                            // If the provider fetch fails, providers are cleared and the user
                            // response is marked failed with the provider error. For example, a
                            // good user fetch with a failed provider fetch returns
                            // userResponse.success == false, so the caller sees a single failure.
                            dsApiSettings.setProviders(emptyMap())
                            profileResponses.userResponse!!.success = false
                            profileResponses.userResponse!!.error =
                                profileResponses.providersResponse!!.error
                        }
                    }
                    if (updateSquareLogoInDisk) {
                        // The logo refresh runs as a background job and is queued only after a
                        // successful user fetch.
                        VoiceStormApp.getAppContext().jobManager.addJobInBackground(
                            SquareLogoUpdateTask()
                        )
                    }
                } else {
                    // A failed user fetch clears providers even when updateProviders is false.
                    dsApiSettings.setProviders(emptyMap())
                }
            }
            // Returns a fresh ProfileResponses holding the same three responses.
            return ProfileResponses(
                profileResponses.postResponse,
                profileResponses.userResponse,
                profileResponses.providersResponse
            )
        }

        /**
         * Sends every field of the user; the primary language is lowercased, whatever the device's
         * locale, before posting.
         */
        @WorkerThread
        fun postUser(user: DsApiUser): DsApiResponse<DsApiUser> {
            val userResponsePost =
                BroadcastRequests.postUser(
                    user.id,
                    user.address,
                    user.affiliations,
                    user.apiInfo,
                    user.birthday,
                    user.divisions,
                    user.email,
                    user.externalApiUserId,
                    user.firstName,
                    user.gender,
                    user.languages,
                    user.lastName,
                    user.location,
                    user.managerUserId,
                    user.phoneNumber,
                    user.primaryLanguage.lowercase(Locale.ROOT),
                    user.profileUrls,
                    user.timeZone,
                    user.title,
                    user.scheduleSettings
                )
            // Logged under a fixed operation name, whichever caller posted.
            ApiResponses.logResponse(
                "ProfileTaskFragment",
                "postUser",
                userResponsePost
            )
            return userResponsePost
        }
    }
}
