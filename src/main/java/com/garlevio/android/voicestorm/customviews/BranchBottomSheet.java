/*
 * Shows a bottom sheet dialog with an optional title and a vertical list of tappable text rows,
 * each carrying an integer branch id. BranchSheetBuilder collects the title, rows, tag, Callback
 * and styling, and toBundle packs them into the fragment's arguments, so the sheet's content lives
 * only in that Bundle and is there again when the fragment is recreated. onCreateView reads the
 * same keys back and builds one TextView per row. A tap on a row dismisses the sheet and hands the
 * row's id and the tag to the Callback. The key constants are the only link between writing and
 * reading, so both sides must use the same key for each value.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.DialogBranchSheetBinding;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BranchBottomSheet extends BottomSheetDialogFragment
{
	/**
	 * Used as the FragmentManager tag by show; it is separate from the tag handed to the Callback.
	 */
	public static final String FRAGMENT_TAG = BranchBottomSheet.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Argument keys shared by the builder's toBundle and onCreateView; TEXT_KEY and BRANCH_ID_KEY
	 * are used inside each per-row Bundle rather than the top-level one.
	 */
	private static String TITLE_KEY = "KEY_TITLE";
	private static String BRANCHES_KEY = "KEY_BRANCHES";
	private static String TEXT_KEY = "KEY_TEXT";
	private static String BRANCH_ID_KEY = "KEY_BRANCH_ID";
	private static String CALLBACK_KEY = "KEY_CALLBACK";
	private static String TAG_KEY = "KEY_TAG";
	private static String DRAWABLE_RES_ID_KEY = "KEY_DRAWABLE_RES_ID";
	private static String TITLE_SIZE_KEY = "KEY_TITLE_SIZE";
	private static String TITLE_STYLE_KEY = "KEY_TITLE_STYLE";
	private static String TITLE_COLOR_KEY = "KEY_TITLE_COLOR";
	private static String TEXT_SIZE_KEY = "KEY_TEXT_SIZE";
	private static String TEXT_COLOR_KEY = "KEY_TEXT_COLOR";
	private static String TEXT_LINE_SPACING_MULT_KEY = "KEY_TEXT_LINE_SPACING_MULT";
	private static String TEXT_PAD_LEFT_KEY = "KEY_TEXT_PAD_LEFT";
	private static String TEXT_PAD_TOP_KEY = "KEY_TEXT_PAD_TOP";
	private static String TEXT_PAD_RIGHT_KEY = "KEY_TEXT_PAD_RIGHT";
	private static String TEXT_PAD_BOTTOM_KEY = "KEY_TEXT_PAD_BOTTOM";

	public static BranchSheetBuilder builder()
	{
		return new BranchSheetBuilder();
	}

	/**
	 * Keeps settings in plain fields and only turns them into a Bundle in build, so setters can be
	 * called in any order before build or show.
	 */
	public static class BranchSheetBuilder
	{
		@StringRes
		private int titleRes;
		private CharSequence title;
		private String tag;
		private List<BranchSheetBuilder.BranchItem> branches;
		private Callback callback;

		/**
		 * These defaults reach the sheet only when it is made through this builder. Sizes go to
		 * TextView.setTextSize, which treats them as sp, and the padding values are dp converted
		 * to pixels in onCreateView.
		 */
		private float titleSize = 18f;
		private int titleColor = Color.parseColor("#787878");
		private int titleStyle = Typeface.NORMAL;

		/**
		 * Zero means no background drawable is set on the rows.
		 */
		private int drawableResId = 0;
		private float textSize = 16f;
		private int textColor = Color.BLACK;
		private float lineSpacingMult = 1f;
		private int textPadLeft = 26;
		private int textPadTop = 20;
		private int textPadRight = 0;
		private int textPadBottom = 20;

		public BranchSheetBuilder setTitleRes(@StringRes int titleRes)
		{
			this.titleRes = titleRes;

			return this;
		}

		/**
		 * Each call makes a new fragment from a fresh Bundle of the current field values, so later
		 * builder field changes do not reach sheets already built.
		 */
		public BranchBottomSheet build()
		{
			BranchBottomSheet branchBottomSheet = new BranchBottomSheet();
			branchBottomSheet.setArguments(toBundle());
			return branchBottomSheet;
		}

		/**
		 * Tag is passed back via Callback when item is selected.
		 */
		public BranchBottomSheet.BranchSheetBuilder setTag(String tag)
		{
			this.tag = tag;
			return this;
		}

		/**
		 * Rows keep insertion order; for example addBranch(R.string.a, 7) makes a row whose tap
		 * reports branch id 7. Duplicate ids are not checked.
		 */
		public BranchSheetBuilder addBranch(@StringRes int textRes, int branchId)
		{
			addItem(new BranchItem(textRes, branchId));
			return this;
		}

		public BranchSheetBuilder setCallback(Callback callback)
		{
			this.callback = callback;
			return this;
		}

		/**
		 * Holds one row until toBundle turns it into a nested Bundle with the text under TEXT_KEY
		 * and the id under BRANCH_ID_KEY.
		 */
		private static class BranchItem
		{
			@StringRes int textRes;
			CharSequence text;
			int branchId;

			public BranchItem(@StringRes int textRes, int branchId)
			{
				this.textRes = textRes;
				this.branchId = branchId;
			}

			protected Bundle toBundle()
			{
				Bundle bundle = new Bundle();
				putTextOrRes(bundle, TEXT_KEY, textRes, text);
				bundle.putInt(BRANCH_ID_KEY, branchId);

				return bundle;
			}
		}

		/**
		 * The list is created lazily, so a builder with no rows leaves branches null and toBundle
		 * writes no BRANCHES_KEY entry.
		 */
		private void addItem(BranchItem branchItem)
		{
			if (branches == null) {
				branches = new ArrayList<BranchSheetBuilder.BranchItem>();
			}

			branches.add(branchItem);
		}

		protected Bundle toBundle()
		{
			final Bundle bundle = new Bundle();
			putTextOrRes(bundle, TITLE_KEY, titleRes, title);
			bundle.putString(TAG_KEY, tag);

			if (branches != null) {
				// Rows are stored as an array of nested Bundles, because the Bundle cannot hold
				// BranchItem objects themselves.
				Bundle[] branchBundles = new Bundle[branches.size()];

				for (int branchIdx = 0; branchIdx < branches.size(); branchIdx++) {
					branchBundles[branchIdx] = branches.get(branchIdx).toBundle();
				}

				bundle.putParcelableArray(BRANCHES_KEY, branchBundles);
			}

			// Stored with putParcelable, so the Callback is saved and restored along with the rest
			// of the arguments.
			bundle.putParcelable(CALLBACK_KEY, callback);

			bundle.putFloat(TITLE_SIZE_KEY, titleSize);
			bundle.putInt(TITLE_COLOR_KEY, titleColor);
			bundle.putInt(TITLE_STYLE_KEY, titleStyle);

			bundle.putInt(DRAWABLE_RES_ID_KEY, drawableResId);
			bundle.putFloat(TEXT_SIZE_KEY, textSize);
			bundle.putInt(TEXT_COLOR_KEY, textColor);
			bundle.putFloat(TEXT_LINE_SPACING_MULT_KEY, lineSpacingMult);
			bundle.putInt(TEXT_PAD_LEFT_KEY, textPadLeft);
			bundle.putInt(TEXT_PAD_TOP_KEY, textPadTop);
			bundle.putInt(TEXT_PAD_RIGHT_KEY, textPadRight);
			bundle.putInt(TEXT_PAD_BOTTOM_KEY, textPadBottom);

			return bundle;
		}

		/**
		 * Builds and shows in one step under FRAGMENT_TAG and returns the shown sheet.
		 */
		public BranchBottomSheet show(FragmentManager fragmentManager)
		{
			BranchBottomSheet branchBottomSheet = build();
			branchBottomSheet.show(fragmentManager, FRAGMENT_TAG);

			return branchBottomSheet;
		}
	}

	/**
	 * A positive resource id wins over text. With neither a positive id nor non-empty text, the
	 * key is left out and bindText then hides the matching view; for example textRes 0 with text
	 * "" writes nothing.
	 */
	private static void putTextOrRes(final Bundle bundle, final String key, final int textRes, final CharSequence text)
	{
		if (textRes > 0) {
			bundle.putInt(key, textRes);
		} else if (!TextUtils.isEmpty(text)) {
			bundle.putCharSequence(key, text);
		}
	}

	/**
	 * Rebuilds the sheet from its arguments each time the view is created. Without arguments an
	 * empty Bundle is used, so every numeric setting reads as 0 and no rows are added.
	 */
	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		final DialogBranchSheetBinding binding = DialogBranchSheetBinding.inflate(inflater, container, false);
		Bundle arguments = getArguments();
		if (arguments == null) {
			arguments = new Bundle();
		}

		final Callback callback = arguments.getParcelable(CALLBACK_KEY);

		final float titleSize = arguments.getFloat(TITLE_SIZE_KEY);
		final int titleColor = arguments.getInt(TITLE_COLOR_KEY);
		final int titleStyle = arguments.getInt(TITLE_STYLE_KEY);
		bindText(arguments, TITLE_KEY, binding.title);
		binding.title.setTextSize(titleSize);
		binding.title.setTextColor(titleColor);
		// Passing the current typeface keeps its family and only applies the stored style, such as
		// bold.
		binding.title.setTypeface(binding.title.getTypeface(), titleStyle);

		final int drawableResId = arguments.getInt(DRAWABLE_RES_ID_KEY);

		final float textSize = arguments.getFloat(TEXT_SIZE_KEY);
		final int textColor = arguments.getInt(TEXT_COLOR_KEY);
		final float lineSpacingMult = arguments.getFloat(TEXT_LINE_SPACING_MULT_KEY);
		// Padding is stored as dp values and converted to pixels here with ObjectUtils.dpToPx.
		final int textPadLeft = ObjectUtils.dpToPx(getContext(), arguments.getInt(TEXT_PAD_LEFT_KEY));
		final int textPadTop = ObjectUtils.dpToPx(getContext(), arguments.getInt(TEXT_PAD_TOP_KEY));
		final int textPadRight = ObjectUtils.dpToPx(getContext(), arguments.getInt(TEXT_PAD_RIGHT_KEY));
		final int textPadBottom = ObjectUtils.dpToPx(getContext(), arguments.getInt(TEXT_PAD_BOTTOM_KEY));

		// Read back from a parcel, the array is a Parcelable[] that holds the bundles.
		final Parcelable[] branchBundles = arguments.getParcelableArray(BRANCHES_KEY);
		if (branchBundles != null) {
			for (final Parcelable branchParcelable : branchBundles) {
				final Bundle branchBundle = (Bundle) branchParcelable;
				// Rows with no text entry, from a zero resource id and empty text, are skipped
				// entirely rather than shown blank.
				if (branchBundle.containsKey(TEXT_KEY)) {
					TextView branchTextView = new ViewUtils.TextViewBuilder(getContext()).build();
					// Focusable but not in touch mode, so keyboard or D-pad users can reach rows
					// while a touch tap still fires the click on the first press.
					branchTextView.setFocusable(true);
					branchTextView.setFocusableInTouchMode(false);
					if (drawableResId != 0) {
						branchTextView.setBackgroundResource(drawableResId);
					}
					branchTextView.setGravity(Gravity.CENTER_VERTICAL);

					branchTextView.setTextSize(textSize);
					branchTextView.setTextColor(textColor);
					branchTextView.setPadding(textPadLeft, textPadTop, textPadRight, textPadBottom);
					// Extra spacing is 0 and only the multiplier applies, so the default
					// lineSpacingMult of 1 leaves line height unchanged.
					branchTextView.setLineSpacing(0, lineSpacingMult);

					bindText(branchBundle, TEXT_KEY, branchTextView);

					// Without a Callback the rows are still shown, but taps do nothing.
					if (callback != null) {
						final String tag = arguments.getString(TAG_KEY);
						branchTextView.setOnClickListener(view -> {
							// The sheet is dismissed before the Callback runs. The branch id is
							// read from the row's own Bundle captured by the lambda, and the tag
							// is null when none was set.
							dismiss();
							callback.call(getActivity(), branchBundle.getInt(BRANCH_ID_KEY), tag);
						});
					}
					binding.branchContainer.addView(branchTextView);
				}
			}
		}

		final View view = binding.getRoot();
		// The root's minimum width is set to the screen width, so the content is at least that
		// wide even when the rows are short.
		view.setMinimumWidth(ObjectUtils.getScreenWidth(getActivity()));
		return view;
	}

	/**
	 * Chooses by the stored value's type: an Integer is a string resource id and a CharSequence is
	 * literal text. A missing key hides the view with GONE, so it takes no space.
	 */
	private static void bindText(Bundle bundle, String key, TextView tv)
	{
		final Object value = bundle.get(key);

		if (value instanceof Integer) {
			tv.setText((int) value);
		} else if (value instanceof CharSequence) {
			tv.setText((CharSequence) value);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
}
