package com.garlevio.android.voicestorm.profile

import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * Saves a change of the signed-in user on the job queue: change is made to a copy of the
 * session's user, which ProfileUtil.postUser sends and reloads. A failure carries the error of
 * the first call that failed.
 */
open class PostCurrentUserTask(
    private val change: (DsApiUser) -> Unit,
    private val updateProviders: Boolean,
    private val updateSquareLogoInDisk: Boolean
) : ApiJob<DsApiUser>() {

    override fun performRequest(): DsApiResponse<DsApiUser> {
        val mapper = ApiResponses.getMapper()
        val user = mapper.fromJson(mapper.toJson(DsApiCurrentUser.getInstance().user), DsApiUser::class.java)
        change(user)
        val responses = ProfileUtil.postUser(user, updateProviders, updateSquareLogoInDisk)
        return if (ApiResponses.isSuccessful(responses.userResponse)) {
            responses.userResponse!!
        } else {
            DsApiResponse(responses.error, responses.exception)
        }
    }
}
