/*
 * Tracks which kind of feed is shown as a State and turns page requests into background jobs for
 * that kind. A caller first picks a source with setCategoryId, setTrendingPost or
 * setRecommendedPosts, each of which replaces currentState, then calls getPostList for each page.
 * Category and trending feeds page by skip and take, while the recommended feed pages by a cursor
 * held in its own state object, which each successful response moves forward. Jobs go to the app's
 * JobManager and report back through the completion and failure callbacks passed in.
 */
package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel
import com.birbit.android.jobqueue.JobManager
import com.garlevio.android.voicestorm.ApiJob
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiMethods
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts

/**
 * [ViewModel] implementation for the Feed.
 * Handles the requests involved to get the Posts.
 */
class FeedViewModel : ViewModel() {

    /**
     * If this is null, the fetch methods queue nothing and neither callback runs, yet getPostList
     * still returns true.
     */
    var jobManager: JobManager? = null

    init {
        jobManager = VoiceStormApp.getInstance().jobManager
    }

    sealed class State {
        object None : State()
        data class CategoryPosts(val categoryId: Long) : State()
        data class TrendingPosts(val trendingTypeEnum: DsApiEnums.TrendingTypeEnum) : State()
        /**
         * The fields are var because the recommended job writes the next cursor into after and
         * sets fetchedAllPosts once no cursor comes back.
         */
        data class RecommendedPosts(var after: String?, var fetchedAllPosts: Boolean = false) : State()
    }

    var currentState: State = State.None

    /**
     * True only for State.None, since each of the other three states is excluded.
     */
    val isRefreshable: Boolean
        get() = currentState !is State.CategoryPosts && currentState !is State.TrendingPosts && currentState !is State.RecommendedPosts

    fun setCategoryId(categoryId: Long) {
        // A zero id is ignored, so the previous state stays in place.
        if (categoryId != 0L) {
            currentState = State.CategoryPosts(categoryId)
        }
    }

    fun setTrendingPost(trendingTypeEnum: DsApiEnums.TrendingTypeEnum?) {
        // A null type leaves the current state unchanged.
        trendingTypeEnum?.let { currentState = State.TrendingPosts(it) }
    }

    fun setRecommendedPosts(recommendedPosts: Boolean) {
        if (recommendedPosts)
            currentState = State.RecommendedPosts(null)
    }

    /**
     * Requests the next page of posts for the current state.
     * Returns false when the current state has no post list to load.
     */
    fun getPostList(skip: Int, take: Int, completion: (List<DsApiPost>) -> Unit, failure: (DsApiError) -> Unit): Boolean {
        var handled = false
        with(currentState) {
            when (this) {
                is State.CategoryPosts -> {
                    fetchCategoryPosts(this.categoryId, skip, take, completion, failure)
                    handled = true
                }
                is State.TrendingPosts -> {
                    fetchTrendingPosts(this.trendingTypeEnum, skip, take, completion, failure)
                    handled = true
                }
                is State.RecommendedPosts -> {
                    // Once the cursor has run out, no job is queued and no callback runs, but the
                    // call still counts as handled.
                    if (!this.fetchedAllPosts) {
                        fetchRecommendedPosts(this.after, completion, failure)
                    }
                    handled = true
                }
                // With no source chosen, handled stays false so the caller knows nothing was
                // requested.
                State.None -> {}
            }
        }
        return handled
    }

    private fun fetchTrendingPosts(trendingTypeEnum: DsApiEnums.TrendingTypeEnum, skip: Int, take: Int, completion: (List<DsApiPost>) -> Unit, failure: (DsApiError) -> Unit) {
        jobManager?.addJobInBackground(
                TrendingPostsRequest(
                        trendingTypeEnum,
                        skip,
                        take,
                        completion,
                        failure
                )
        )
    }

    private fun fetchCategoryPosts(categoryId: Long, skip: Int, take: Int, completion: (List<DsApiPost>) -> Unit, failure: (DsApiError) -> Unit) {
        jobManager?.addJobInBackground(CategoryPostsRequest(categoryId, skip, take, completion, failure))
    }

    /**
     * Recommended pages always ask for 20 posts from the after cursor, so the skip and take given
     * to getPostList are not used here.
     */
    private fun fetchRecommendedPosts(after: String?, completion: (List<DsApiPost>) -> Unit, failure: (DsApiError) -> Unit) {
        val requestState = currentState
        jobManager?.addJobInBackground(object : ApiJob<DsApiRecommendedPosts>() {
            // 465: include flags sent with the request
            override fun performRequest(): DsApiResponse<DsApiRecommendedPosts> =
                    DsApiMethods.getPostsRecommended(20, after, 465)

            override fun onSuccess() {
                // A response for a state that has since been replaced is dropped, so it neither
                // moves the new state's cursor nor adds its posts to the new list.
                if (currentState !== requestState) return
                // The cast holds because requestState was a RecommendedPosts and currentState is
                // that same object.
                with(currentState as State.RecommendedPosts) {
                    this.after = response.result.next
                    // A null next cursor marks the last page, so later getPostList calls queue no
                    // more jobs.
                    this.fetchedAllPosts = this.after == null
                }
                completion(response.result.posts)
            }

            override fun onFailure() {
                // Unlike onSuccess, a failure is reported even when the state has been replaced
                // meanwhile.
                failure(response.error)
            }
        })
    }
}
