/*
 * Base fragment with helpers for callbacks by method name, enum arguments, and showing
 * failed-request messages in a Snackbar. handleErrors picks the first useful error and hands it to
 * showApiError, which can only show anything while the fragment has a view. The cast helpers
 * assume the host is an AppCompatActivity or a BaseActivity.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's screen parts: callbacks to its own methods and the error message of a failed
 * request.
 */
public class BaseFragment extends Fragment {

    /** A callback to this fragment's method of that name (marked @CallbackKeep). */
    public FragmentCallback createCallback(String methodName) {
        return new FragmentCallback(this, methodName);
    }

    /** The enum that BundleBuilder put under key (by its name), or null. */
    public static <E extends Enum<E>> E readEnum(Class<E> type, Bundle bundle, String key) {
        String name = bundle != null ? bundle.getString(key) : null;
        // Enum.valueOf throws IllegalArgumentException when the stored name matches no constant of
        // the type; a missing bundle or key gives null.
        return name != null ? Enum.valueOf(type, name) : null;
    }

    /**
     * Shows a failed request's message: message when given, else the server's, else a general
     * one; persistent keeps it until it is acted on. With a retry callback it offers Retry.
     *
     * @return whether a message was shown
     */
    public boolean showApiError(boolean persistent, String message, FragmentCallback retry, DsApiError error) {
        View view = getView();
        if (view == null) {
            // Without a view, as before onCreateView or after the view is destroyed, nothing is
            // shown and false is returned.
            return false;
        }
        if (TextUtils.isEmpty(message)) {
            // For example, with message "" and error.messages of ["Quota exceeded"], the Snackbar
            // reads "Quota exceeded"; with no error at all, it reads the error_generic string.
            message = error != null && error.messages != null && !error.messages.isEmpty()
                    ? error.messages.get(0) : getString(R.string.error_generic);
        }
        // LENGTH_INDEFINITE keeps the bar until it is dismissed or its action is tapped; otherwise
        // it closes after the long duration.
        Snackbar snackbar = Snackbar.make(view, message, persistent ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (retry != null) {
            // The callback receives the activity as it is at the time of the tap, which is null if
            // the fragment has been detached by then.
            snackbar.setAction(R.string.retry, v -> retry.call(getActivity()));
        }
        snackbar.show();
        return true;
    }

    /** The arguments the fragment was made with; throws when it has none. */
    public Bundle requireArgs() {
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        return requireArguments();
    }

    public AppCompatActivity getHostActivity() {
        // The cast throws ClassCastException when the host is not an AppCompatActivity, and the
        // method returns null while the fragment is detached.
        return (AppCompatActivity) getActivity();
    }

    /**
     * Shows the first of the errors that has something to say, as showApiError does.
     *
     * @return false when none has, so that the caller shows its own message
     */
    public boolean handleErrors(boolean persistent, String message, FragmentCallback retry, DsApiError[] errors) {
        for (DsApiError error : errors) {
            // A non-null error qualifies when the caller gave a message, or when the error has
            // messages of its own. For example, given [null, an error with no messages, an error
            // with ["x"]] and no message, the third one is shown. When a message is given, the
            // first non-null error is used. The array itself must not be null, since the loop
            // would throw.
            if (error != null && (!TextUtils.isEmpty(message) || (error.messages != null && !error.messages.isEmpty()))) {
                return showApiError(persistent, message, retry, error);
            }
        }
        return false;
    }

    /** A screen that resolves an error has returned; true when the result was used. */
    protected boolean onErrorResult(int requestCode, Intent data) {
        return false;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
