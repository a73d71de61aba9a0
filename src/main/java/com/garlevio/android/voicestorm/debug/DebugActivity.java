/*
 * Debug screen for choosing a server environment and viewing a generated debug report.
 * DebugActivity hosts ServerSelectFragment, which lists the environments held by a DebugViewModel
 * and follows the selection through the view model's property callbacks. On Apply or Cancel the
 * fragment finishes the activity with a result. The report button starts report generation in the
 * view model; when the text arrives, a TextDebugFragment shows it over the selector, on the back
 * stack.
 */
package com.garlevio.android.voicestorm.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseContentFragment;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.ServerSelectBinding;
import com.garlevio.android.voicestorm.databinding.TextDebugBinding;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;

public class DebugActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Looking the fragment up by tag first stops a recreated activity, whose fragments the
		// FragmentManager restores, from adding a second selector.
		Fragment fragment = fragmentManager.findFragmentByTag(ServerSelectFragment.FRAGMENT_TAG);
		if (fragment == null) {
			fragment = new ServerSelectFragment();
			fragmentManager.beginTransaction().replace(R.id.container, fragment, ServerSelectFragment.FRAGMENT_TAG).commit();
		}
	}

	/**
	 * Shows the CharSequence passed under the "TEXT" argument in a horizontally scrolling text
	 * view that is kept scrolled to its end.
	 */
	public static class TextDebugFragment extends BaseFragment {
		public static final String FRAGMENT_TAG = TextDebugFragment.class.getName() + ".FRAGMENT_TAG";

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// 2345: id of the "Copy" menu item
			menu.add(0, 2345, 0, "Copy");
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			Bundle arguments = getArguments();
			// With no arguments or empty text, no view is created and null is returned.
			if (arguments != null && !arguments.isEmpty()) {
				CharSequence text = arguments.getCharSequence("TEXT");
				if (!TextUtils.isEmpty(text)) {
					TextDebugBinding binding = TextDebugBinding.inflate(inflater, container, false);
					binding.textView.setText(text);
					binding.textView.setHorizontallyScrolling(true);
					binding.textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
							Log.d("TextDebugFragment", "onLayoutChange: v: " + v + ", left: " + left + ", top: " + top + ", right: " + right
									+ ", bottom: " + bottom + ", oldLeft: " + oldLeft + ", oldTop: " + oldTop + ", oldRight: " + oldRight
									+ ", oldBottom: " + oldBottom);
							int scrollHeight = binding.scrollView.getHeight();
							int textHeight = binding.textView.getHeight();
							Log.d("TextDebugFragment", "onLayoutChange: " + scrollHeight + "/" + textHeight);
							// Scroll to the end of the text when it is taller than its container
							if (scrollHeight < textHeight) {
								// Example: a 800 px scroll view around 2000 px of text scrolls to
								// y = 1200, which shows the last screenful.
								binding.scrollView.scrollTo(0, textHeight - scrollHeight);
							}
						}
					});
					return binding.getRoot();
				}
			}
			return null;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Copy only logs the item; the call still goes on to the superclass.
			if (item.getItemId() == 2345) {
				Log.d("DebugTextFragment", "onOptionsItemSelected: Copy: " + item);
			}
			return super.onOptionsItemSelected(item);
		}
	}

	public static class ServerSelectFragment extends BaseContentFragment {
		public static final String FRAGMENT_TAG = ServerSelectFragment.class.getName();

		ServerSelectBinding binding;
		DebugViewModel viewModel;
		Observable.OnPropertyChangedCallback viewModelCallback;

		/**
		 * Rebuilds the whole list on each call. Each row is tagged with its environment so onClick
		 * can tell rows from other views, and the selected row gets the theme color.
		 */
		private void populateEnvironments() {
			binding.environmentList.removeAllViews();
			for (ServerEnvironment environment : viewModel.getEnvironments()) {
				TextView view = ViewUtils.createTextView(getHostActivity(), environment.suffix);
				view.setOnClickListener(this);
				view.setTag(environment);
				if (environment == viewModel.getSelectedEnvironment()) {
					view.setTextColor(VoiceStormApp.getThemeColor());
				}
				binding.environmentList.addView(view);
			}
		}

		private void showTextFragment() {
			// This must observe before loadReport runs. loadReport only passes a progress callback
			// once the progress LiveData exists. The observer of an earlier press is dropped first.
			viewModel.getProgress().removeObservers(this);
			viewModel.getProgress().observe(this, integer -> binding.progressText.setText(Integer.toString(integer)));
			// Each press starts a new report. When its text arrives, the report fragment is added
			// once, on the back stack so Back returns to the selector, or an existing one is
			// reused; the text is handed over as its "TEXT" argument.
			viewModel.loadReport().observe(this, text -> {
				FragmentManager fragmentManager = getFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag(TextDebugFragment.FRAGMENT_TAG);
				if (fragment == null) {
					fragment = new TextDebugFragment();
					fragmentManager.beginTransaction().add(R.id.container, fragment, TextDebugFragment.FRAGMENT_TAG).addToBackStack(null).commit();
				}
				BundleBuilder builder = BundleBuilder.create();
				builder.put("TEXT", text);
				fragment.setArguments(builder.build());
			});
		}

		@Override
		public void onCancel() {
			getHostActivity().setResult(Activity.RESULT_CANCELED);
			getHostActivity().finish();
		}

		@Override
		public void onApply() {
			// The result is RESULT_OK when applySettings returns true and RESULT_CANCELED
			// otherwise; either way the activity finishes.
			boolean settingsSucceeded = viewModel.applySettings();
			getHostActivity().setResult(settingsSucceeded ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			getHostActivity().finish();
		}

		@Override
		public void onClick(View v) {
			// Only environment rows carry a ServerEnvironment tag; any other click goes to the
			// base fragment.
			if (v.getTag() instanceof ServerEnvironment) {
				viewModel.selectEnvironment((ServerEnvironment) v.getTag());
			} else {
				super.onClick(v);
			}
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			// ViewModelProviders scopes the view model to this fragment, so the same instance and
			// its selection survive the view being destroyed and rebuilt.
			viewModel = ViewModelProviders.of(this).get(DebugViewModel.class);
			binding = ServerSelectBinding.inflate(getLayoutInflater(), container, false);
			binding.setViewModel(viewModel);

			populateEnvironments();

			binding.reportButton.setOnClickListener(v -> showTextFragment());

			// Apply stays disabled while nothing is selected, e.g. when the current host name
			// matched none of the registered domains.
			binding.applyButton.setEnabled(viewModel.getSelectedEnvironment() != null);
			binding.applyButton.setOnClickListener(v -> onApply());
			binding.cancelButton.setOnClickListener(v -> onCancel());

			viewModel.addOnPropertyChangedCallback(viewModelCallback = new Observable.OnPropertyChangedCallback() {
				@Override
				public void onPropertyChanged(Observable sender, int propertyId) {
					onViewModelChanged(sender, propertyId);
				}
			});
			return binding.getRoot();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The view model outlives this view; a view made again adds its own callback.
			viewModel.removeOnPropertyChangedCallback(viewModelCallback);
		}

		public void onViewModelChanged(Observable sender, int propertyId) {
			// 74: property id notified when the selected environment changes
			if (propertyId == 74) {
				// A selection change rebuilds the list so the highlight moves, then re-checks
				// whether Apply is enabled.
				populateEnvironments();
				binding.applyButton.setEnabled(viewModel.getSelectedEnvironment() != null);
			}
		}

		@Override
		public boolean showsDoneButton() {
			return false;
		}
	}
}
