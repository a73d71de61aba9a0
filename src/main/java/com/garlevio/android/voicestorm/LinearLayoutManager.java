/*
 * Extends the RecyclerView linear layout manager so that a RecyclerView with wrap-content or
 * unbounded dimensions measures to fit its content. When both specs are exact it defers to the
 * base class. Otherwise onMeasure walks the items in order and measures each child through
 * measureChild, or in fixed mode set by setItemSize reuses one cached size. It sums the main-axis
 * extent, takes the cross-axis extent from the first item, and stops once a bounded main axis is
 * filled. cachedSize carries over between passes and is reset by setItemSize and by orientation
 * changes. markInsetsDirty sets a hidden LayoutParams field by reflection and turns itself off for
 * the process after its first failure.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

	/**
	 * Holds the last item size as width then height. Both zero means it has not been seeded yet,
	 * which lets cacheItemSize fill it from the measure spec and itemSize.
	 */
	private final int[] cachedSize = new int[2];
	/**
	 * itemSize is the main-axis extent used when seeding the cache, and in fixed mode it is the
	 * size of every item; it starts at 100.
	 */
	private int itemSize = 100, overScrollMode = View.OVER_SCROLL_ALWAYS;
	private boolean fixedItemSize;
	private final Rect decorationInsets = new Rect();

	private final RecyclerView recyclerView = null;

	public LinearLayoutManager(Context context) {
		super(context);
	}

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	/**
	 * Seeds only an empty cache. Vertical lists take the spec width and itemSize as height;
	 * horizontal lists take itemSize as width and the spec height. Once a child has been measured
	 * the cache is non-zero and this does nothing.
	 */
	private void cacheItemSize(int widthSize, int heightSize, boolean vertical) {
		if (cachedSize[0] == 0 && cachedSize[1] == 0) {
			if (vertical) {
				cachedSize[0] = widthSize;
				cachedSize[1] = itemSize;

			} else {
				cachedSize[0] = itemSize;
				cachedSize[1] = heightSize;
			}
		}
	}

	public static int makeUnspecifiedSpec() {
		return View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
	}

	/**
	 * In fixed mode children are no longer measured, and every item counts as the cached size,
	 * which is seeded again from the new size. A layout is requested only when the value changes.
	 */
	public LinearLayoutManager setItemSize(int px) {
		fixedItemSize = true;
		cachedSize[0] = cachedSize[1] = 0;
		if (itemSize != px) {
			itemSize = px;
			requestLayout();
		}
		return this;
	}

	@Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec),
				heightMode = View.MeasureSpec.getMode(heightSpec),
				widthSize = View.MeasureSpec.getSize(widthSpec),
				heightSize = View.MeasureSpec.getSize(heightSpec),
				unspecifiedSpec = LinearLayoutManager.makeUnspecifiedSpec();
		boolean widthSpecified = widthMode != View.MeasureSpec.UNSPECIFIED,
				heightSpecified = heightMode != View.MeasureSpec.UNSPECIFIED,
				widthExact = widthMode == View.MeasureSpec.EXACTLY,
				heightExact = heightMode == View.MeasureSpec.EXACTLY;

		// Both dimensions are fixed by the parent, so content cannot change the result and the
		// base measurement is used.
		if (widthExact && heightExact) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}

		boolean vertical = (getOrientation() == VERTICAL);
		cacheItemSize(widthSize, heightSize, vertical);

		// Clears the recycler's scrap and cached views before this pass fetches children to
		// measure them.
		recycler.clear();
		// itemCount comes from the state and count from the adapter. A position at or past
		// itemCount is not measured and keeps the cached size of the item before it.
		int itemCount = state.getItemCount(), count = getItemCount();

		int totalWidth = 0, totalHeight = 0;

		for (int c = 0; c < count; c++) {
			if (vertical) {
				if (!fixedItemSize) {
					if (c < itemCount) {
						measureChild(recycler, c, widthSize, unspecifiedSpec, cachedSize);
					} else {
						skipItem(c);
					}
				}
				// A child the recycler could not supply leaves the cache unchanged, so it counts
				// with the size of the preceding item.
				totalHeight += cachedSize[1];

				if (c == 0) {
					// The cross-axis size comes from the first item only.
					totalWidth = cachedSize[0];
				}

				// Stops once the bounded height is filled. For example, AT_MOST 500 with 120 px
				// items sums to 120, 240, 360, 480, 600 and stops at the fifth item; padding is
				// then added and the min below caps the result at 500.
				if (heightSpecified && totalHeight >= heightSize) {
					break;
				}
			} else {
				if (!fixedItemSize) {
					if (c < itemCount) {
						measureChild(recycler, c, unspecifiedSpec, heightSize, cachedSize);
					} else {
						skipItem(c);
					}
				}
				totalWidth += cachedSize[0];

				if (c == 0) {
					totalHeight = cachedSize[1];
				}

				if (widthSpecified && totalWidth >= widthSize) {
					break;
				}
			}
		}

		// An unbounded or AT_MOST axis gets padding added, and AT_MOST then clamps it to the spec
		// size; an exact axis takes the spec size unchanged.
		if (!widthExact) {
			totalWidth += getPaddingLeft() + getPaddingRight();

			if (widthSpecified) {
				totalWidth = Math.min(totalWidth, widthSize);
			}
		} else {
			totalWidth = widthSize;
		}

		if (!heightExact) {
			totalHeight += getPaddingTop() + getPaddingBottom();

			if (heightSpecified) {
				totalHeight = Math.min(totalHeight, heightSize);
			}
		} else {
			totalHeight = heightSize;
		}
		
		setMeasuredDimension(totalWidth, totalHeight);

		if (recyclerView != null) {
			if (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
				boolean scrollable = vertical ? (heightSpecified && totalHeight >= heightSize) : (widthSpecified && totalWidth >= widthSize);
				ViewCompat.setOverScrollMode(recyclerView, scrollable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * The cached pair belongs to the old axis, so it is reset and reseeded on the next measure.
	 * cachedSize can still be null here if the base constructor calls this method before this
	 * class's field initializers have run.
	 */
	@Override public void setOrientation(int orientation) {
		if (cachedSize != null && getOrientation() != orientation) {
			cachedSize[0] = cachedSize[1] = 0;
		}
		super.setOrientation(orientation);
	}

	/**
	 * Should only be called by
	 * {@link LinearLayoutManager#markInsetsDirty(RecyclerView.LayoutParams)}.
	 */
	private static void disableInsetsHack() {
		insetsHackEnabled = false;
	}

	/**
	 * Cleared for the whole process after the first reflection failure, so markInsetsDirty stops
	 * trying.
	 */
	private static boolean insetsHackEnabled = true;

	private void skipItem(int position) {
		// Do nothing by default
	}

	/**
	 * Measures a child at the specified adapter position and stores its decorated
	 * width and height, including margins, in {@code cachedSizes}.
	 */
	private void measureChild(
			RecyclerView.Recycler recycler, int position, final int widthSize, final int heightSize, final int[] cachedSizes) {
		View view;
		try {
			// If the recycler cannot supply a view for this position, the child is skipped and
			// cachedSizes stays as it was.
			view = recycler.getViewForPosition(position);
		} catch (IndexOutOfBoundsException e) {
			return;
		}

		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int hMargin = lp.leftMargin + lp.rightMargin;
		int vMargin = lp.topMargin + lp.bottomMargin;

		// Marking the insets dirty makes the decoration query below recompute them instead of
		// reusing values from another pass.
		markInsetsDirty(lp);
		calculateItemDecorationsForChild(view, decorationInsets);
		int hDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
		int vDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

		// Each child spec subtracts padding, margins and decoration from the available size, and
		// the scroll flags let wrap-content children on the scrolling axis measure without a
		// bound.
		int hMeasureSpec = getChildMeasureSpec(widthSize, horizontalPadding + hMargin + hDecoration, lp.width, canScrollHorizontally());
		int vMeasureSpec = getChildMeasureSpec(heightSize, verticalPadding + vMargin + vDecoration, lp.height, canScrollVertically());
		view.measure(hMeasureSpec, vMeasureSpec);

		// Decorated sizes already include the decoration insets; margins are added on top.
		cachedSizes[0] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
		cachedSizes[1] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;

		// Dirtied again so the insets computed here are not reused in the view's real layout, and
		// only then is the view returned to the recycler.
		markInsetsDirty(lp);
		recycler.recycleView(view);
	}

	private static Field insetsDirtyField;
	/**
	 * Marks the hidden {@code mInsetsDirty} field in a given
	 * {@link RecyclerView.LayoutParams} instance if it is safe to
	 * do so.
	 *
	 * @see #measureChild(RecyclerView.Recycler, int, int, int, int[])
	 */
	private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
		if (!insetsHackEnabled) {
			// Insets hack disabled, there is nothing to do.
			return;
		}

		try {
			// The Field is looked up once and kept in a static for later calls.
			if (insetsDirtyField == null) {
				insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
				insetsDirtyField.setAccessible(true);
			}

			insetsDirtyField.set(lp, true);
		} catch (Exception e) {
			// Failed to mark layout params as dirty, don't try to do it again
			disableInsetsHack();
		}
	}

}
