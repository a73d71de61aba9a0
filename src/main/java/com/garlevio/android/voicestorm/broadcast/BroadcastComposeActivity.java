/*
 * Builds PostBroadcastParams from the form fields, the chosen image and the adapter's selected
 * type-ahead results, disables Send, and hands the params to BroadcastComposeHelper.post. The
 * result comes back through the static PostedCallback, which passes it on only if the current
 * activity is a compose screen. Each change to the search text starts a TypeAheadJob, and only the
 * response to the text now in the field fills the list. The picked image arrives through
 * onActivityResult. The adapter saves its own state with the instance state.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.broadcast.recipients.BroadcastRecipientsActivity;
import com.garlevio.android.voicestorm.job.TypeAheadJob;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;

/**
 * Composes a broadcast: its title, text, an optional image and the users it goes to, picked from
 * the type-ahead search. Send posts it through BroadcastComposeHelper; once the server has it, the
 * screen opens its recipients.
 */
public class BroadcastComposeActivity extends BaseActivity implements TypeAheadJob.ResultListener, TextWatcher {

    /**
     * Request code that marks the image picker's result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;

    private EditText titleText;
    private EditText bodyText;
    private EditText searchText;
    private Button imageButton;
    private Button sendButton;
    private TypeAheadAdapter adapter;
    /**
     * The picked image's content URI, null until one is picked. It is posted as is.
     */
    private Uri imageUri;

    @Override
    protected int getTitleResId() {
        return R.string.title_broadcast_compose;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a blocked launch nothing is inflated and every view field stays null, which is why
        // onSaveInstanceState checks adapter.
        if (vsApp().isLaunchBlocked()) {
            return;
        }
        getLayoutInflater().inflate(R.layout.broadcast_compose, findViewById(R.id.container), true);
        titleText = findViewById(R.id.broadcastTitle);
        bodyText = findViewById(R.id.broadcastBody);
        searchText = findViewById(R.id.broadcastRecipientSearch);
        imageButton = findViewById(R.id.broadcastImage);
        sendButton = findViewById(R.id.broadcastSend);
        // The adapter restores its earlier state from savedInstanceState, which is null on a fresh
        // start.
        adapter = new TypeAheadAdapter(savedInstanceState);
        RecyclerView results = findViewById(R.id.broadcastRecipients);
        results.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        results.setAdapter(adapter);
        // Registered only after the adapter exists, because onResult writes into it.
        searchText.addTextChangedListener(this);
        imageButton.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE));
        sendButton.setOnClickListener(v -> send());
        completeSetup();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // adapter is null when onCreate returned early for a blocked launch.
        if (adapter != null) {
            adapter.saveState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, keeps the image chosen earlier.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            // The button shows the URI's last path segment in place of its label.
            imageButton.setText(imageUri.getLastPathSegment());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only text starts no search, so the list keeps its last results.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            // The untrimmed text is sent, and it is the same string onResult later compares with
            // the field.
            TypeAheadJob.startWithListener(s.toString(), this);
        }
    }

    @Override
    public void onResult(@NonNull String query, @NonNull DsApiResponse<DsApiTypeAhead> response) {
        // Several searches can be in flight at once. A response whose query no longer matches the
        // field is dropped, e.g. one for "an" after the user has typed "ann".
        if (ApiResponses.isSuccessful(response) && query.equals(searchText.getText().toString())) {
            adapter.setFilterText(getString(R.string.new_message_search_not_found));
            adapter.setItems(response.result.results);
        }
    }

    private void send() {
        BroadcastComposeHelper.PostBroadcastParams params = new BroadcastComposeHelper.PostBroadcastParams();
        params.title = titleText.getText().toString();
        params.body = bodyText.getText().toString();
        params.imageUri = imageUri;
        params.userIds = new ArrayList<>();
        for (DsApiTypeAheadResult result : adapter.getSelectedResults()) {
            // Each selected result id must be a numeric string; Long.parseLong throws
            // NumberFormatException on anything else.
            params.userIds.add(Long.parseLong(result.id));
        }
        // Disabled so a second tap cannot post the same broadcast twice. onPosted turns it back on
        // only on failure.
        sendButton.setEnabled(false);
        // The callback is a static class, not a lambda, so it holds no reference to this activity,
        // which may be gone before the post ends.
        BroadcastComposeHelper.post(this, params, new PostedCallback());
    }

    private void onPosted(BroadcastApi.PostResult result) {
        // Success is judged by the broadcast post alone; the image response is not checked here.
        if (ApiResponses.isSuccessful(result.broadcastResponse)) {
            DsApiBroadcastDetails broadcast = result.broadcastResponse.result;
            // The recipients screen gets the new broadcast's id, and its recipient total as the
            // reach count.
            startActivity(new Intent(this, BroadcastRecipientsActivity.class)
                    .putExtra("com.garlevio.android.voicestorm.BroadcastId", broadcast.id)
                    .putExtra(BroadcastRecipientsActivity.EXTRA_REACH_COUNT, broadcast.recipients.total));
            // Finishing removes the compose screen from the back stack, so Back from the
            // recipients does not return to the sent form.
            finish();
        } else {
            sendButton.setEnabled(true);
            // When the broadcast response is null, the image upload's response supplies the error
            // to show.
            DsApiResponse<?> failed = result.broadcastResponse != null ? result.broadcastResponse : result.imageResponse;
            // The error array holds just that one response's error.
            ViewUtils.showMessage(this, ErrorUtils.getErrorMessage(this, null, new DsApiError[]{failed.error}));
        }
    }

    /** Hands the result of the post to the compose screen that shows when it comes. */
    static class PostedCallback implements Callback {
        @Override
        public void call(Activity activity, Object... args) {
            if (activity instanceof BroadcastComposeActivity) {
                ((BroadcastComposeActivity) activity).onPosted((BroadcastApi.PostResult) args[0]);
            }
        }

        /**
         * The class has no state, so there is nothing to describe or write to a Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
