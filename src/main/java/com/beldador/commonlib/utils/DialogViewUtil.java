/*
 * An AlertDialog whose content is a view supplied by the caller, set up through chained calls that
 * look views up by id and attach text or click handlers. setDialogView must be called first,
 * because every id-based method searches the stored view. onCreate gives the window a transparent
 * background at full width. The dismiss helpers close the dialog after the listener runs, when one
 * is given.
 */
package com.beldador.commonlib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DialogViewUtil extends AlertDialog {
    /**
     * Holds the listener from the last helper that fired; click helpers assign it when the click
     * happens, not when they register.
     */
    private onDialogViewListener mListener;
    /**
     * The content view that every id lookup searches.
     */
    private View mView;

    public interface onDialogViewListener {
        void OnDialogViewListener(View view);
    }

    public DialogViewUtil(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the custom view's own background show. The width
        // fills the screen and the height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DialogViewUtil setDialogView(View view) {
        this.mView = view;
        super.setView(this.mView);
        return this;
    }

    public DialogViewUtil setDialogView(int layoutId) {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        this.mView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        super.setView(this.mView);
        return this;
    }

    public DialogViewUtil setOnClickListenerById(int viewId, View.OnClickListener onClickListener) {
        // If viewId is not found in the view, findViewById returns null and this call throws
        // NullPointerException.
        this.mView.findViewById(viewId).setOnClickListener(onClickListener);
        return this;
    }

    /**
     * On click of viewId, the listener receives the view targetViewId rather than the clicked view.
     */
    public DialogViewUtil setOnClickListenerById(int viewId, final int targetViewId, final onDialogViewListener onDialogViewListener) {
        this.mView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogViewUtil.this.mListener = onDialogViewListener;
                // The target is looked up on each click, so the listener gets the view as it is at
                // that moment.
                DialogViewUtil.this.mListener.OnDialogViewListener(DialogViewUtil.this.mView.findViewById(targetViewId));
            }
        });
        return this;
    }

    public DialogViewUtil setDismissOnClickListenerById(int viewId) {
        this.mView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogViewUtil.this.dismiss();
            }
        });
        return this;
    }

    public DialogViewUtil setDismissOnClickListenerById(int viewId, final onDialogViewListener onDialogViewListener) {
        this.mView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogViewUtil.this.mListener = onDialogViewListener;
                // The listener gets the clicked view and runs before the dialog is dismissed.
                onDialogViewListener.OnDialogViewListener(v);
                DialogViewUtil.this.dismiss();
            }
        });
        return this;
    }

    public DialogViewUtil setTextById(int viewId, String text) {
        ((TextView) this.mView.findViewById(viewId)).setText(text);
        return this;
    }

    public DialogViewUtil setTextColorById(int viewId, int color) {
        ((TextView) this.mView.findViewById(viewId)).setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    public DialogViewUtil setHintTextById(int viewId, String hintInfo) {
        ((TextView) this.mView.findViewById(viewId)).setHint(hintInfo);
        return this;
    }

    /**
     * Hands the content view to the listener right away so the caller can set it up directly, then
     * returns the dialog for chaining.
     */
    public DialogViewUtil getDialogView(onDialogViewListener onDialogViewListener) {
        this.mListener = onDialogViewListener;
        this.mListener.OnDialogViewListener(this.mView);
        return this;
    }

    /**
     * Takes Gravity constants and moves the window within the screen.
     */
    public DialogViewUtil setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * Only touches outside the dialog stop cancelling it; the back press still cancels.
     */
    public DialogViewUtil setNotCanceledOnTouchOutside() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
