/*
 * Stand-in for the material-daterange-picker library (com.borax12.materialdaterangepicker, not
 * served here): the date-range DatePickerDialog, an android.app.DialogFragment.
 *
 * The dialog shows two android DatePickers, "From" and "To", set to the start and end dates given
 * to newInstance (months are 0-based, as in Calendar). OK calls the listener's onDateSet with both
 * dates. With auto highlight on, the end date is kept on or after the start date.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_HIGHLIGHT = "autoHighlight";

    private OnDateSetListener listener;
    private final int[] start = new int[3];
    private final int[] end = new int[3];
    private boolean autoHighlight;
    private DatePicker startPicker;
    private DatePicker endPicker;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(callback, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callback;
        dialog.start[0] = year;
        dialog.start[1] = monthOfYear;
        dialog.start[2] = dayOfMonth;
        dialog.end[0] = yearEnd;
        dialog.end[1] = monthOfYearEnd;
        dialog.end[2] = dayOfMonthEnd;
        return dialog;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    /**
     * This stub builds a plain AlertDialog with two framework DatePickers and fixed English
     * labels, while the library shows its own calendar views under From and To tabs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int[] s = savedInstanceState.getIntArray(KEY_START);
            int[] e = savedInstanceState.getIntArray(KEY_END);
            if (s != null && s.length == 3) {
                System.arraycopy(s, 0, start, 0, 3);
            }
            if (e != null && e.length == 3) {
                System.arraycopy(e, 0, end, 0, 3);
            }
            autoHighlight = savedInstanceState.getBoolean(KEY_HIGHLIGHT, autoHighlight);
        }
        float density = getActivity().getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        TextView fromLabel = new TextView(getActivity());
        fromLabel.setText("From");
        content.addView(fromLabel);
        startPicker = new DatePicker(getActivity());
        content.addView(startPicker);

        TextView toLabel = new TextView(getActivity());
        toLabel.setText("To");
        content.addView(toLabel);
        endPicker = new DatePicker(getActivity());
        content.addView(endPicker);

        startPicker.init(start[0], start[1], start[2], (view, y, m, d) -> {
            start[0] = y;
            start[1] = m;
            start[2] = d;
            if (autoHighlight) {
                keepEndAfterStart();
            }
        });
        endPicker.init(end[0], end[1], end[2], (view, y, m, d) -> {
            end[0] = y;
            end[1] = m;
            end[2] = d;
        });
        if (autoHighlight) {
            keepEndAfterStart();
        }

        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(content);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    readPickers();
                    if (listener != null) {
                        listener.onDateSet(this, start[0], start[1], start[2], end[0], end[1], end[2]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        readPickers();
        outState.putIntArray(KEY_START, start.clone());
        outState.putIntArray(KEY_END, end.clone());
        outState.putBoolean(KEY_HIGHLIGHT, autoHighlight);
    }

    private void readPickers() {
        if (startPicker != null) {
            start[0] = startPicker.getYear();
            start[1] = startPicker.getMonth();
            start[2] = startPicker.getDayOfMonth();
        }
        if (endPicker != null) {
            end[0] = endPicker.getYear();
            end[1] = endPicker.getMonth();
            end[2] = endPicker.getDayOfMonth();
        }
    }

    private void keepEndAfterStart() {
        if (endPicker == null) {
            return;
        }
        Calendar s = Calendar.getInstance();
        s.clear();
        s.set(start[0], start[1], start[2]);
        endPicker.setMinDate(s.getTimeInMillis());
        Calendar e = Calendar.getInstance();
        e.clear();
        e.set(end[0], end[1], end[2]);
        if (e.before(s)) {
            end[0] = start[0];
            end[1] = start[1];
            end[2] = start[2];
            endPicker.updateDate(end[0], end[1], end[2]);
        }
    }
}
