/*
 * Fetches one page of trending posts for a given trending type as an ApiJob. performRequest asks
 * the trending endpoint for take posts after skipping skip, onSuccess passes the posts to
 * completion, and onFailure passes the response error to failure.
 */
package com.garlevio.android.voicestorm.feed

import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiMethods
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts

class TrendingPostsRequest(
        private val trendingTypeEnum: DsApiEnums.TrendingTypeEnum,
        private val skip: Int,
        private val take: Int,
        private val completion: (List<DsApiPost>) -> Unit,
        private val failure: (DsApiError) -> Unit
) : ApiJob<DsApiTrendingPosts>() {

    // 465: include flags sent with the request
    override fun performRequest(): DsApiResponse<DsApiTrendingPosts> =
            DsApiMethods.getPostsTrending(trendingTypeEnum, skip, take, 465)

    override fun onFailure() = failure(response.error)

    override fun onSuccess() = completion(response.result.posts)
}
