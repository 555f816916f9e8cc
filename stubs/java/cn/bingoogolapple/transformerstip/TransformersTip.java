// Stand-in for BGA transformerstip's TransformersTip (not served by Maven Central): a PopupWindow
// below its anchor, holding the caller's layout on a rounded background with an arrow that points
// up at the anchor. The placement is fixed (below the anchor, centred on it), so the arrow and tip
// gravity codes change nothing.
package cn.bingoogolapple.transformerstip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class TransformersTip {

    private final View mAnchor;
    private final int mLayoutRes;
    private PopupWindow mPopup;
    private int mBgColor = Color.parseColor("#BA000000");
    private int mArrowHeightDp = 6;
    private int mRadiusDp = 6;
    private int mTipOffsetYDp;
    private boolean mDimEnabled;
    private boolean mDismissOnTouchOutside = true;

    public TransformersTip(View anchorView, int layoutRes) {
        mAnchor = anchorView;
        mLayoutRes = layoutRes;
    }

    protected abstract void initView(View contentView);

    public TransformersTip setArrowGravity(int arrowGravity) {
        return this;
    }

    public TransformersTip setBgColor(int bgColor) {
        mBgColor = bgColor;
        return this;
    }

    public TransformersTip setArrowHeightDp(int arrowHeightDp) {
        mArrowHeightDp = arrowHeightDp;
        return this;
    }

    public TransformersTip setRadiusDp(int radiusDp) {
        mRadiusDp = radiusDp;
        return this;
    }

    public TransformersTip setTipGravity(int tipGravity) {
        return this;
    }

    public TransformersTip setTipOffsetYDp(int tipOffsetYDp) {
        mTipOffsetYDp = tipOffsetYDp;
        return this;
    }

    public TransformersTip setBackgroundDimEnabled(boolean enabled) {
        mDimEnabled = enabled;
        return this;
    }

    public TransformersTip setDismissOnTouchOutside(boolean dismiss) {
        mDismissOnTouchOutside = dismiss;
        return this;
    }

    public void show() {
        final Context context = mAnchor.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(dp(mArrowHeightDp * 2), dp(mArrowHeightDp));
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(new Arrow(context), arrowParams);
        View content = LayoutInflater.from(context).inflate(mLayoutRes, root, false);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBgColor);
        background.setCornerRadius(dp(mRadiusDp));
        content.setBackground(background);
        root.addView(content);
        initView(content);

        mPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(mDismissOnTouchOutside);
        mPopup.setFocusable(mDismissOnTouchOutside);
        if (mDimEnabled && context instanceof Activity) {
            final WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.alpha = 0.6f;
            ((Activity) context).getWindow().setAttributes(attrs);
            mPopup.setOnDismissListener(() -> {
                attrs.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(attrs);
            });
        }
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopup.showAsDropDown(mAnchor, (mAnchor.getWidth() - root.getMeasuredWidth()) / 2, dp(mTipOffsetYDp));
    }

    public void dismissTip() {
        if (mPopup != null) mPopup.dismiss();
    }

    private int dp(int value) {
        return Math.round(value * mAnchor.getResources().getDisplayMetrics().density);
    }

    private class Arrow extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        Arrow(Context context) {
            super(context);
            mPaint.setColor(mBgColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.moveTo(0, getHeight());
            mPath.lineTo(getWidth() / 2f, 0);
            mPath.lineTo(getWidth(), getHeight());
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
