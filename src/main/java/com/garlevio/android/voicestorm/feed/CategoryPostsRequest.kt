/*
 * Fetches one page of a category's posts as an ApiJob. performRequest calls the category endpoint
 * with skip and take, onSuccess passes the returned posts to completion, and onFailure passes the
 * response error to failure.
 */
package com.garlevio.android.voicestorm.feed

import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiMethods
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream

class CategoryPostsRequest(
        private val categoryId: Long,
        private val skip: Int, private val take: Int,
        private val completion: (List<DsApiPost>) -> Unit,
        private val failure: (DsApiError) -> Unit
) : ApiJob<DsApiPostStream>() {

    // 465: include flags sent with the request
    override fun performRequest(): DsApiResponse<DsApiPostStream> =
            DsApiMethods.getPostsCategory(categoryId, 465, false, skip, take)

    override fun onFailure() = failure(response.error)

    override fun onSuccess() {
        // Only the posts list of the stream result is forwarded to the caller.
        completion(response.result.posts)
    }
}
