/*
 * Shows a compliance agreement screen. ComplianceFragment renders titles, button labels and an
 * HTML body taken from a JSON string extra on the launching intent, and posts the user's agree or
 * decline choice in a background job. Agreeing runs the Runnable passed in the intent, returns
 * RESULT_OK with the original intent and finishes the activity. Declining, or pressing back, swaps
 * in DeclineFragment, whose try-again button brings a new compliance page back. Links tapped in
 * either page are sent out through a view intent or a custom tab rather than loaded in the
 * WebView.
 */
package com.garlevio.android.voicestorm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.ComplianceViewBinding;
import com.garlevio.android.voicestorm.databinding.DeclineViewBinding;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.android.voicestorm.util.ExternalLinkUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class MUCActivity extends BaseActivity {

	/**
	 * Intent extra key for a Serializable Runnable that runs after the server accepts the
	 * agreement.
	 */
	public static String RUN_POST_AGREE_KEY = MUCActivity.class.getName() + ".BUNDLE_RUN_POST_AGREE";
	private Runnable postAgreeAction;

	private void runPostAgreeAction() {
		if (postAgreeAction != null) {
			postAgreeAction.run();
		}
	}

	/**
	 * Back does not call super, so it never closes this activity. Each press shows a new
	 * DeclineFragment and pushes another back-stack entry.
	 */
	@Override
	public void onBackPressed() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new DeclineFragment(), DeclineFragment.FRAGMENT_TAG)
				.addToBackStack(DeclineFragment.FRAGMENT_TAG).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	@Override public void onCreate(@Nullable Bundle state) {
		super.onCreate(state);
		// If the extra is absent this is null, which runPostAgreeAction ignores.
		postAgreeAction = (Runnable)getIntent().getSerializableExtra(RUN_POST_AGREE_KEY);
		// Replaces unconditionally, so a recreated activity shows a fresh compliance page instead
		// of the restored one.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new ComplianceFragment()).commit();
		// The title is set to the community's translated name from the API settings.
		setTitle(DsApiSettings.getInstance().getCommunityBasicInfo().translatedName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		// While the compliance page is shown and its WebView has history, back moves within it and
		// does not reach onBackPressed.
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
		if ((keyCode == KeyEvent.KEYCODE_BACK) && page instanceof ComplianceFragment && ((ComplianceFragment) page).binding.bodyWebView.canGoBack()) {
			((ComplianceFragment) page).binding.bodyWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected int getTitleResId() {
		return R.string.app_name;
	}

	public static class ComplianceFragment extends BaseFragment {
		/**
		 * The binding of this page's view, replaced on each onCreateView.
		 */
		ComplianceViewBinding binding;
		private static final String FRAGMENT_TAG = ComplianceFragment.class.getName() + ".TAG";

		/**
		 * Posts the agreement with true through the app's job manager, so the request runs off the
		 * main thread.
		 */
		public void onAgreeClick(View view) {
			VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<DsApiSuccess>(getContext()) {
				@Override public DsApiResponse<DsApiSuccess> performRequest() {
					DsApiResponse<DsApiSuccess> result = BroadcastRequests.postLoginCompliance(true);
					ApiResponses.logResponse(FRAGMENT_TAG, "postLoginCompliance", result);
					return result;
				}

				@Override protected void onSuccess() {
					((MUCActivity)getActivity()).runPostAgreeAction();
					getActivity().setResult(RESULT_OK, getActivity().getIntent());
					getActivity().finish();
				}

				// Nothing happens on failure, so the page stays up and the user can tap again.
				@Override protected void onFailure() {
				}
			});
		}

		public void onDeclineClick(View view) {
			VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<DsApiSuccess>(getContext()) {
				@Override public DsApiResponse<DsApiSuccess> performRequest() {
					DsApiResponse<DsApiSuccess> result = BroadcastRequests.postLoginCompliance(false);
					ApiResponses.logResponse(FRAGMENT_TAG, "postLoginCompliance", result);
					return result;
				}

				// The decline page appears only after the decline post succeeds.
				@Override protected void onSuccess() {
					getFragmentManager().beginTransaction()
							.replace(R.id.container, new DeclineFragment(), DeclineFragment.FRAGMENT_TAG)
							.addToBackStack(DeclineFragment.FRAGMENT_TAG).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
				}

				@Override protected void onFailure() {
				}
			});
		}

		@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			binding = ComplianceViewBinding.inflate(inflater, container, false);
			binding.setFragment(this);
			// Both fragments read this same JSON extra. This page uses its PageTitle, BodyText and
			// button keys, while DeclineFragment uses the Decline-suffixed keys and
			// ButtonTryAgain.
			String json = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data");
			JsonObject wrapper = new GsonBuilder().create().fromJson(json, JsonObject.class);
			binding.declineButton.setText(ErrorUtils.getString(wrapper, "ButtonDecline"));
			binding.agreeButton.setText(ErrorUtils.getString(wrapper, "ButtonAgree"));
			binding.pageTitle.setText(ErrorUtils.getString(wrapper, "PageTitle"));
			// The body is HTML loaded straight from the string, with no base URL and no history
			// URL.
			binding.bodyWebView.loadDataWithBaseURL(null, ErrorUtils.getString(wrapper, "BodyText"), "text/html", "utf-8", null);
			binding.bodyWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					// Every tapped link is handled here and returns true, so the WebView never
					// follows it itself. External links go to a view intent and all others open in
					// a custom tab.
					if (ExternalLinkUtils.shouldOpenExternally(request.getUrl().toString())) {
						Intent intent = ExternalLinkUtils.createViewIntent(getContext(), request.getUrl().toString());
						startActivity(intent);
						return true;
					}
					CustomTabHelper.openUrl(request.getUrl().toString());
					return true;
				}
			});
			return binding.getRoot();
		}
	}

	/**
	 * Shown after a decline or a back press; its content comes from the same intent extra as the
	 * compliance page.
	 */
	public static class DeclineFragment extends BaseFragment {
		public static final String FRAGMENT_TAG = DeclineFragment.class.getName() + ".TAG";
		DeclineViewBinding binding;

		/**
		 * Replaces itself with a new ComplianceFragment without adding a back-stack entry.
		 */
		public void onTryAgainClick(View view) {
			getFragmentManager().beginTransaction()
					.replace(R.id.container, new ComplianceFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
		}

		@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			binding = DeclineViewBinding.inflate(inflater, container, false);
			binding.setFragment(this);
			String json = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data");
			JsonObject wrapper = new GsonBuilder().create().fromJson(json, JsonObject.class);
			binding.pageTitle.setText(ErrorUtils.getString(wrapper, "PageTitleDecline"));
			binding.tryAgainButton.setText(ErrorUtils.getString(wrapper, "ButtonTryAgain"));
			binding.bodyWebView.loadDataWithBaseURL(null, ErrorUtils.getString(wrapper, "BodyTextDecline"), "text/html", "utf-8", null);
			// Uses the same link routing as the compliance page.
			binding.bodyWebView.setWebViewClient(new WebViewClient() {
				@Override public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
					if (ExternalLinkUtils.shouldOpenExternally(request.getUrl().toString())) {
						Intent intent = ExternalLinkUtils.createViewIntent(getContext(), request.getUrl().toString());
						startActivity(intent);
						return true;
					}
					CustomTabHelper.openUrl(request.getUrl().toString());
					return true;
				}
			});
			return binding.getRoot();
		}
	}
}
