/*
 * Builds a small modal dropdown menu on a ListPopupWindow. PopupMenuBuilder collects text items
 * and measures each label with a TextPaint set up from the theme's medium text appearance. From
 * those measurements it sizes the window to the widest label and the summed row heights, and
 * create() fixes that size, so items must be added first. create() hands the item list to
 * PopupMenuAdapter, which builds every row view in code by view type. On a click the adapter
 * notifies the ItemChosenListener and posts the window's dismissal.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.TypedAttributes;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu types; callers start from createBuilder and finish with create().
 */
public class PopupMenus {
    public interface ItemChosenListener {
        /**
         * Called once per click with the item's caller-given id, its text, the clicked row view
         * and its list position; the dismissal is posted before this call, so the window is still
         * showing while it runs.
         */
        void onItemChosen(int resId, String title, View itemView, int position);
    }

    /**
     * Serves as both the list's data source and its click handler, and keeps the window so a click
     * can close it.
     */
    private static class PopupMenuAdapter extends BaseAdapter implements ListAdapter, AdapterView.OnItemClickListener {
        private Context context;
        /**
         * The builder's own list, not a copy, so items added after create() change what the
         * adapter reports without any data-change notification.
         */
        private List<PopupMenuBuilder.PopupMenuItem> items;
        private int horizontalPadding;
        private int verticalPadding;
        private ItemChosenListener itemClickListener;
        private ListPopupWindow popupWindow;

        public PopupMenuAdapter(
                Context context,
                List<PopupMenuBuilder.PopupMenuItem> items, int padding, int verticalPadding,
                ItemChosenListener itemClickListener,
                ListPopupWindow popupWindow) {
            this.context = context;
            this.items = items;
            this.horizontalPadding = padding;
            this.verticalPadding = verticalPadding;
            this.itemClickListener = itemClickListener;
            this.popupWindow = popupWindow;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay larger than every viewType in use, because ListView keys its view
            // recycling on getItemViewType; the values 0 to 4 match the cases in getView.
            return 5;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            // Returns the caller-supplied id rather than the position; hasStableIds below reports
            // these ids as stable.
            return getItem(i).id;
        }

        @Override
        public PopupMenuBuilder.PopupMenuItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The recycled view argument is never reused; every call builds a new row.
            PopupMenuBuilder.PopupMenuItem item = getItem(position);
            View convertView = null;

            switch(item.viewType) {
                default:
                // Type 0 and any unknown type produce no view.
                case 0:
                    convertView = null;
                    break;
                case 1:
                    convertView = createTextItem(item.id, item.text);
                    // Text rows take the horizontal padding directly, replacing the zero
                    // horizontal padding styleItemView set; the vertical padding is set again with
                    // the same value.
                    convertView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    break;
                case 2:
                    convertView = createCheckBox(item.id, item.text, item.checked);
                    // Check boxes and radio buttons are wrapped in a padded FrameLayout, so the
                    // row view the list sees is the frame rather than the button.
                    FrameLayout checkBoxFrame = new FrameLayout(context);
                    checkBoxFrame.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    checkBoxFrame.addView(convertView);
                    convertView = checkBoxFrame;
                    break;
                case 3:
                    convertView = createRadioButton(item.id, item.text, item.checked);
                    FrameLayout radioButtonFrame = new FrameLayout(context);
                    radioButtonFrame.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    radioButtonFrame.addView(convertView);
                    convertView = radioButtonFrame;
                    break;
                case 4:
                    convertView = createDivider();
                    break;
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, final int i, long l) {
            // Flips the visible check state here, because the buttons are set non-clickable and
            // never toggle on touch themselves.
            if(itemView instanceof CompoundButton) {
                CompoundButton checkable = (CompoundButton) itemView;
                checkable.setChecked(!checkable.isChecked());
            }

            // dismiss after the click has been handled
            adapterView.getHandler().post( new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });

            // The listener runs synchronously, before the posted dismissal; with a null listener a
            // click just closes the menu.
            if(itemClickListener != null) {
                PopupMenuBuilder.PopupMenuItem item = getItem(i);
                itemClickListener.onItemChosen(item.id, item.text, itemView, i);
            }
        }

        private View createDivider() {
            View line = new View(context);
            line.setBackgroundResource(R.drawable.bg_line);
            // The divider spans the row width and is 8 raw pixels tall, not dp; its look comes
            // from bg_line.
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
            return line;
        }

        private View createRadioButton(int resId, String text, boolean selected) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(resId);
            radioButton.setText(text);
            radioButton.setChecked(selected);
            // Non-clickable and non-focusable, so touches reach the ListView row and trigger
            // onItemClick instead of being consumed by the button.
            radioButton.setClickable(false);
            radioButton.setFocusable(false);
            radioButton.setFocusableInTouchMode(false);
            styleItemView(radioButton);

            return radioButton;
        }

        private View createCheckBox(int resId, String text, boolean checked) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setId(resId);
            checkBox.setText(text);
            checkBox.setChecked(checked);
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            checkBox.setFocusableInTouchMode(false);
            styleItemView(checkBox);

            return checkBox;
        }

        private View createTextItem(int id, String text) {
            // The caller's item id becomes the view id, as it does for the check box and radio
            // button rows.
            TextView textView = ViewUtils.createTextView(context, text);
            textView.setId(id);
            styleItemView(textView);

            return textView;
        }

        private void styleItemView(TextView itemView) {
            // Resolves the theme's selectable background so rows show pressed feedback; the
            // TypedArray is recycled once the drawable has been read.
            int[] attrs = new int[]{androidx.appcompat.R.attr.selectableItemBackground};
            TypedArray ta = context.obtainStyledAttributes(attrs);
            Drawable bg = ta.getDrawable(0);
            ViewCompat.setBackground(itemView, bg);
            ta.recycle();

            // Only vertical padding here; getView adds the horizontal padding, either on the view
            // or on its wrapping frame.
            itemView.setPadding(0, verticalPadding, 0, verticalPadding);
            // One line with an end ellipsis keeps each row at the single-line height the builder
            // counted in itemHeight.
            itemView.setMaxLines(1);
            itemView.setEllipsize(TextUtils.TruncateAt.END);
            // The same text appearance the builder measures with, so the computed width fits the
            // shown labels.
            ViewUtils.setTextAppearance(itemView, android.R.style.TextAppearance_Medium);
        }
    }

    /**
     * Each addItem updates maxTextWidth and totalHeight at once, and create() reads them to size
     * the window.
     */
    public static class PopupMenuBuilder {
        private Context context;
        private List<PopupMenuItem> items;
        /**
         * Widest label measured so far, in pixels.
         */
        private float maxTextWidth;
        /**
         * Sum of itemHeight over every measured item.
         */
        private int totalHeight;
        private int itemHeight;
        private View anchorView;
        private int horizontalPadding;
        private int verticalPadding;
        /**
         * Stays null when the text appearance can't be resolved; then nothing is measured, and the
         * window gets only the padding width and a height of 0.
         */
        private TextPaint textPaint;
        private ItemChosenListener listener;

        public PopupMenuBuilder(Context context) {
            this.context = context;
            items = new ArrayList<>();
            anchorView = null;

            horizontalPadding = ObjectUtils.dpToPx(context, 16f);
            verticalPadding = ObjectUtils.dpToPx(context, 8f);

            // Reads textSize and textStyle from textAppearanceMedium, falling back to -1 for
            // either, so the measurement matches the TextAppearance_Medium applied to the rows.
            TypedAttributes ta = new TypedAttributes(context, android.R.attr.textAppearanceMedium, android.R.attr.textSize, android.R.attr.textStyle);
            if (ta.isResolved()) {
                int textSize = ta.typedArray.getDimensionPixelSize(ta.indexOf(android.R.attr.textSize), -1);
                int textStyle = ta.typedArray.getInt(ta.indexOf(android.R.attr.textStyle), -1);
                ta.recycle();

                textPaint = new TextPaint();
                textPaint.setTextSize(textSize);
                // A typeface from ViewUtils takes precedence; otherwise the resolved style only
                // picks a default typeface.
                Typeface typeface = ViewUtils.getTypeface(context);
                if (typeface != null) {
                    textPaint.setTypeface(typeface);
                } else {
                    textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
                }

                maxTextWidth = 0f;

                Paint.FontMetrics fm = new Paint.FontMetrics();
                textPaint.getFontMetrics(fm);
                // Row height is the font's full top-to-bottom extent plus vertical padding on both
                // sides plus one pixel; e.g. 16 px padding and a 40.6 px extent give 16 + 41 + 16
                // + 1 = 74.
                itemHeight = verticalPadding + Math.round(fm.bottom - fm.top) + verticalPadding + 1;
            }
            totalHeight = 0;
        }

        public PopupMenuBuilder addItem(int id, String text) {
            // Every item added through the builder is a plain text row (type 1) and is never
            // checked.
            items.add(new PopupMenuItem(1, id, text, false));
            measureItem(text);
            return this;
        }

        public PopupMenuBuilder addItemResource(int id, @StringRes int resource) {
            // Resolved immediately with the builder's context, so the measured text equals the
            // shown text.
            String text = context.getString(resource);
            return addItem(id, text);
        }

        private void measureItem(String text) {
            measureText(text, 0f);
        }

        /**
         * extraWidth is in dp and is converted before being added; measureItem always passes 0.
         * Each call adds one row's height, whether or not the label widens the menu.
         */
        private void measureText(String text, float extraWidth) {
            if (textPaint != null) {
                float width = textPaint.measureText(text) + ObjectUtils.dpToPx(context, extraWidth);
                if (maxTextWidth < width) {
                    maxTextWidth = width;
                }
                totalHeight += itemHeight;
            }
        }

        public PopupMenuBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public PopupMenuBuilder setListener(ItemChosenListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The anchor's size is read now, so an anchor that hasn't been laid out yet gives offsets
         * based on a zero size.
         */
        public ListPopupWindow create() {
            ListPopupWindow listPopupWindow = new ListPopupWindow(context);
            // Opaque white background behind the rows.
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

            int horizontalOffset = 0;
            int verticalOffset = 0;

            if (anchorView != null) {
                listPopupWindow.setAnchorView(anchorView);

                int anchorWidth = anchorView.getWidth();
                horizontalOffset += anchorWidth;

                int anchorHeight = anchorView.getHeight();
                verticalOffset -= anchorHeight;
            }

            // Modal, so the popup takes focus while it is shown.
            listPopupWindow.setModal(true);

            // The width is padding on both sides, plus the rounded widest label, plus 4 extra
            // pixels; e.g. 32 px padding and a 199.6 px label give 32 + 200 + 32 + 4 = 268.
            int width = horizontalPadding + Math.round(maxTextWidth) + horizontalPadding + 4;

            listPopupWindow.setWidth(width);
            listPopupWindow.setHeight(totalHeight);

            // anchorWidth minus width shifts the popup left so its right edge lines up with the
            // anchor's; e.g. a 100 px anchor and a width of 268 give -168. The vertical offset of
            // minus the anchor height lifts the popup from below the anchor to the anchor's top.
            listPopupWindow.setHorizontalOffset(horizontalOffset - width);
            listPopupWindow.setVerticalOffset(verticalOffset);

            // One adapter is both the item source and the click listener; it keeps the window so
            // it can dismiss it.
            PopupMenuAdapter adapter = new PopupMenuAdapter(context, items, horizontalPadding, verticalPadding, listener, listPopupWindow);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setOnItemClickListener(adapter);

            return listPopupWindow;
        }

        /**
         * viewType selects the case in getView; checked is read only for the check box and radio
         * button types.
         */
        private static class PopupMenuItem {
            private int viewType;
            private int id;
            private String text;
            private boolean checked;

            PopupMenuItem(int viewType, int id, String text, boolean selected) {
                this.viewType = viewType;
                this.id = id;
                this.text = text;
                this.checked = selected;
            }
        }
    }

    /**
     * Static entry point; each call returns a new builder with an empty item list.
     */
    public static PopupMenuBuilder createBuilder(Context context) { return new PopupMenuBuilder(context); }
}
