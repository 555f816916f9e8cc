// Stand-in for airsaid pickerview's OptionsPickerView (not served by Maven Central): a dialog listing
// the options (their toString()); tapping one reports its index and closes the dialog.
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final Context mContext;
    private ArrayList<T> mItems = new ArrayList<>();
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<T> items) {
        mItems = items;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        new AlertDialog.Builder(mContext)
                .setItems(labels, (dialog, which) -> {
                    if (mListener != null) mListener.onOptionsSelect(which, 0, 0);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
