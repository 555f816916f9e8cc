// Stand-in for airsaid pickerview's TimePickerView (not served by Maven Central), YEAR_MONTH only: a
// dialog with a year and a month wheel (android NumberPicker); 确定 reports the first day of the
// chosen month.
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    private int mStartYear = 1900;
    private int mEndYear = 2100;
    private final Calendar mTime = Calendar.getInstance();
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
    }

    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    public void setTime(Date date) {
        mTime.setTime(date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        final NumberPicker year = new NumberPicker(mContext);
        year.setMinValue(mStartYear);
        year.setMaxValue(mEndYear);
        year.setValue(Math.max(mStartYear, Math.min(mEndYear, mTime.get(Calendar.YEAR))));
        final NumberPicker month = new NumberPicker(mContext);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(mTime.get(Calendar.MONTH) + 1);
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        new AlertDialog.Builder(mContext)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(year.getValue(), month.getValue() - 1, 1);
                    if (mListener != null) mListener.onTimeSelect(chosen.getTime());
                })
                .show();
    }
}
