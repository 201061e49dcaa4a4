/*
 * Bottom popup of NumberPickers for year, month and day, with the mode string deciding which
 * pickers show. The day picker's maximum tracks the chosen year and month through one shared
 * value-change listener. OK reports the picked values with the month turned zero-based, "today"
 * reports zeros, and every button closes the popup. The listener is optional.
 */
package com.dravevel.jingguan.weight.datapopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dravevel.jingguan.R;

import java.util.Calendar;

/**
 * 功能：底部的日期选择。模式"0"选日，"1"选月，"2"选年；
 * 确定回调年、从0开始的月和日，“今天”回调0, 0, 0
 */
public class DateSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnDateSelectListener mListener;

    public interface OnDateSelectListener {
        void onDateSelect(int year, int monthOfYear, int dayOfMonth);
    }

    public DateSelectPopupWindow(Activity activity, String mode) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_date_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View root = getContentView();
        Calendar now = Calendar.getInstance();
        // The year runs from 2010 up to the current year and starts at the current year, so future
        // years can't be chosen.
        mYear = picker(root, R.id.date_pop_year, 2010, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        // The picker shows months 1 to 12, but Calendar months count from 0, hence +1.
        mMonth = picker(root, R.id.date_pop_month, 1, 12, now.get(Calendar.MONTH) + 1);
        mDay = picker(root, R.id.date_pop_day, 1, 31, now.get(Calendar.DAY_OF_MONTH));
        // Mode "2" hides the month picker, and any mode other than "0" hides the day, e.g. "1"
        // leaves year and month visible.
        mMonth.setVisibility("2".equals(mode) ? View.GONE : View.VISIBLE);
        mDay.setVisibility("0".equals(mode) ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                // Points the calendar at day 1 of the chosen month, with 1 subtracted to match
                // Calendar's zero-based months.
                month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                // Gives the month's real length, e.g. February has 29 days in a leap year and 28
                // otherwise; a larger day value is clamped by NumberPicker to the new maximum.
                mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        mYear.setOnValueChangedListener(days);
        mMonth.setOnValueChangedListener(days);
        // Runs once at construction so the day range fits the current month; the arguments are
        // ignored.
        days.onValueChange(mMonth, 0, 0);
        root.findViewById(R.id.date_pop_today).setOnClickListener(this);
        root.findViewById(R.id.date_pop_cancel).setOnClickListener(this);
        root.findViewById(R.id.date_pop_ok).setOnClickListener(this);
    }

    private static NumberPicker picker(View root, int id, int min, int max, int value) {
        NumberPicker picker = root.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.date_pop_today) {
                // Zeros in all three places mean "today" rather than a date.
                mListener.onDateSelect(0, 0, 0);
            } else if (v.getId() == R.id.date_pop_ok) {
                // Converts the month back to zero-based, e.g. the shown 3 is reported as 2.
                mListener.onDateSelect(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            }
        }
        // Dismisses on every button, including cancel, and also when no listener is set.
        dismiss();
    }
}
