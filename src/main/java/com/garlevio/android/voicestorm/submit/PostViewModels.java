package com.garlevio.android.voicestorm.submit;

import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * The view models of the submit screen.
 */
public final class PostViewModels {

    private PostViewModels() {
    }

    /** The post being written, shared by the screen and its steps. */
    public static class PostViewModel extends ViewModel {
        private final DsApiPost post = new DsApiPost();

        public DsApiPost getPost() {
            return post;
        }

        public void setDescription(String description) {
            post.description = description;
        }
    }
}
