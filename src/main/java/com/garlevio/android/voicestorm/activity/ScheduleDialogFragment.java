package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import com.garlevio.appstore.webconnect.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and time, starting at the arguments' DATE_MILLIS_KEY. Either button hands the
 * arguments back to the callback with DialogUtils.RESULT_CODE_KEY (the button) and, for OK, the
 * chosen date under DATE_MILLIS_KEY.
 */
public class ScheduleDialogFragment extends AppCompatDialogFragment {
    public static final String DIALOG_TAG = ScheduleDialogFragment.class.getName() + ".DIALOG_TAG";
    public static final String DATE_MILLIS_KEY = ScheduleDialogFragment.class.getName() + ".DATE_MILLIS";

    private DialogUtils.Callback callback;

    public static Date getDate(Bundle bundle) {
        return new Date(bundle.getLong(DATE_MILLIS_KEY));
    }

    /** The callback gets the result; the fragment, kept as the target, gets it after the screen was made anew. */
    public void setCallback(Fragment fragment, DialogUtils.Callback callback) {
        setTargetFragment(fragment, 0);
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_schedule, null);
        DatePicker datePicker = view.findViewById(R.id.schedule_date);
        TimePicker timePicker = view.findViewById(R.id.schedule_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(requireArguments().getLong(DATE_MILLIS_KEY, System.currentTimeMillis()));
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        DialogInterface.OnClickListener onButton = (dialog, which) -> {
            Bundle result = new Bundle(requireArguments());
            result.putInt(DialogUtils.RESULT_CODE_KEY, which);
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                result.putLong(DATE_MILLIS_KEY, chosen.getTimeInMillis());
            }
            DialogUtils.Callback target = callback != null ? callback
                    : getTargetFragment() instanceof DialogUtils.Callback ? (DialogUtils.Callback) getTargetFragment() : null;
            if (target != null) {
                target.onDialogButtonPressed(result);
            }
        };
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.schedule_dialog_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, onButton)
                .setNegativeButton(android.R.string.cancel, onButton)
                .create();
    }
}
