/*
 * onClick chooses the dialog from startYear alone. Both dialogs read the text that current held
 * when the listener was built, not the target's text at the time of the click.
 */
package com.daltavio.cn.ZhongyuYun.event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a picker for a profile field when its text is clicked and writes the choice back into
 * the text. With a start year it picks a date (yyyy-MM-dd) from that year to today; without one
 * it picks the sex.
 */
public class PickerListener implements View.OnClickListener {

    private static final String[] SEXES = {"男", "女"};

    private final TextView target;
    private final String title;
    private final Context context;
    private final String current;
    private final int startYear;

    public PickerListener(TextView target, String title, Context context, String current) {
        // Passing -1 makes onClick open the sex picker, since only values above 0 open the date
        // picker.
        this(target, title, context, current, -1);
    }

    public PickerListener(TextView target, String title, Context context, String current, int startYear) {
        this.target = target;
        this.title = title;
        this.context = context;
        this.current = current;
        this.startYear = startYear;
    }

    @Override
    public void onClick(View v) {
        if (startYear > 0) {
            pickDate();
        } else {
            pickSex();
        }
    }

    private void pickSex() {
        // This stays -1 when current matches neither entry, and -1 leaves every choice unchecked.
        int checked = -1;
        for (int i = 0; i < SEXES.length; i++) {
            if (SEXES[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(SEXES, checked, (dialog, which) -> {
                    // which is the chosen row's index, so the text becomes exactly that SEXES
                    // string.
                    target.setText(SEXES[which]);
                    dialog.dismiss();
                })
                .show();
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(current)) {
            String[] parts = current.split("-");
            try {
                // Text such as 1990-05-17 sets year 1990, month index 4 (Calendar months count
                // from 0) and day 17. Too few parts or non-numbers throw and land in the catch.
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (RuntimeException e) {
                // Not a date yet: start from today.
            }
        }
        // The picker's month is 0-based, so one is added. Locale.US keeps the digits ASCII
        // whatever the device language.
        DatePickerDialog dialog = new DatePickerDialog(context,
                (DatePicker view, int year, int month, int day) -> target.setText(
                        String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        Calendar start = Calendar.getInstance();
        // The earliest day that can be picked is 1 January of startYear, and the latest is now, so
        // future days can't be chosen.
        start.set(startYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
