/*
 * Lets the user edit a post's description inside the submit activity. The view model is fetched in
 * onCreate so that onCreateView can prefill the text field from its post. Choosing the done menu
 * item writes the text back through setDescription, and then the fragment removes itself.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.databinding.PostDescriptionBinding;
import com.garlevio.android.voicestorm.submit.PostViewModels.PostViewModel;
import com.garlevio.appstore.webconnect.R;

public class PostDescriptionFragment extends SubmitPostActivity.BaseSubmitFragment {

    public static final String FRAGMENT_TAG = PostDescriptionFragment.class.getName() + ".FRAGMENT_TAG";

    public static PostDescriptionFragment newInstance() {
        return new PostDescriptionFragment();
    }

    private PostDescriptionBinding binding;
    private PostViewModel viewModel;

    @Override
    protected String getTitle() {
        return SubmitStateManager.DESCRIPTION_TITLE;
    }

    @NonNull
    @Override
    protected FragmentMenuAction getMenuConfig() {
        return new FragmentMenuAction(R.id.menu_submit_done, true);
    }

    @Override
    protected void dismissFragment() {
        // Removes this fragment with an ordinary commit, then lets the base class do the rest of
        // the dismissal.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        super.dismissFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment, so the same PostViewModel instance is
        // returned to anything else that asks that activity for it.
        viewModel = ViewModelProviders.of(getActivity()).get(PostViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PostDescriptionBinding.inflate(inflater, container, false);
        // Runs after onCreate, so viewModel is already set when the field is filled.
        binding.descriptionText.setText(viewModel.getPost().description);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than done go to the superclass; done is handled here and reports true.
        if (item.getItemId() != R.id.menu_submit_done) {
            return super.onOptionsItemSelected(item);
        }
        // The text is saved before dismissFragment, because the binding belongs to the view being
        // removed.
        viewModel.setDescription(binding.descriptionText.getText().toString());
        dismissFragment();
        return true;
    }
}
