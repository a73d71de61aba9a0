/*
 * Alert dialog builder that applies AlertDialogTheme and swaps the standard title and message for
 * custom views made by ViewUtils.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;

public class StyledAlertBuilder extends AlertDialog.Builder
{
    public StyledAlertBuilder(Context context)
    {
        super(context, R.style.AlertDialogTheme);
    }

    /**
     * The message goes through setView, so a later setView call on this builder replaces the
     * message view.
     */
    @Override
    public AlertDialog.Builder setMessage(int messageId)
    {
        return super.setView(ViewUtils.createMessageView(getContext(), getContext().getText(messageId)));
    }

    /**
     * The title fills the custom title slot in place of the default title text.
     */
    @Override
    public AlertDialog.Builder setTitle(int titleId)
    {
        return super.setCustomTitle(ViewUtils.createTitleView(getContext(), getContext().getText(titleId)));
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message)
    {
        return super.setView(ViewUtils.createMessageView(getContext(), message));
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title)
    {
        return super.setCustomTitle(ViewUtils.createTitleView(getContext(), title));
    }
}
