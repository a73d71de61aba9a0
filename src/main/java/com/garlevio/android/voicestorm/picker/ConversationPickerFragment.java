package com.garlevio.android.voicestorm.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;

/**
 * Lists the posts a message can take along; choosing one hands it to the PickerListener with
 * RESULT_OK.
 */
public class ConversationPickerFragment extends BaseFragment {

    public static final String TAG = ConversationPickerFragment.class.getName();
    private static final int PAGE_SIZE = 20;

    public interface PickerListener {
        void onChoosePost(int status, DsApiPost post);
    }

    private PickerListener listener;
    private LinearLayout postList;

    public static ConversationPickerFragment newInstance(PickerListener listener) {
        ConversationPickerFragment fragment = new ConversationPickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        postList = new LinearLayout(getContext());
        postList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.setBackgroundColor(Color.WHITE);
        scroll.setClickable(true);
        scroll.addView(postList);
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<DsApiPosts>() {
            @Override
            public DsApiResponse<DsApiPosts> performRequest() {
                return BroadcastRequests.getConversationPosts(0, PAGE_SIZE);
            }

            @Override
            protected void onComplete() {
                createCallback("onPosts").call(getActivity(), getResponse());
            }
        });
        return scroll;
    }

    @CallbackKeep
    private void onPosts(DsApiResponse<DsApiPosts> response) {
        if (!ApiResponses.isSuccessful(response)) {
            showApiError(true, null, null, response.error);
            return;
        }
        PostRepository.storePosts(response.result.posts);
        for (DsApiPost post : response.result.posts) {
            TextView row = ViewUtils.createTextView(getContext(), post.title);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChoosePost(Activity.RESULT_OK, post);
                }
            });
            postList.addView(row);
        }
    }
}
