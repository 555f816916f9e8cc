// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): androidx SwipeRefreshLayout does
// the pull-to-refresh, and the refresh listener runs as soon as a pull has started the spinner (not at
// the end of its animation); load-more fires, until finishLoadmore(), when the RecyclerView inside is
// scrolled to its end or pulled up while at its end (a list too short to scroll).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout {

    /**
     * onLoadmore takes no argument here, unlike the library's listener, which is passed the
     * RefreshLayout.
     */
    public interface OnLoadmoreListener {
        void onLoadmore();
    }

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private RecyclerView mList;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mList = findList(this);
        if (mList != null) {
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    private void loadMore() {
        if (!mLoading && !isRefreshing() && mLoadmoreListener != null) {
            mLoading = true;
            mLoadmoreListener.onLoadmore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mList != null && !mList.canScrollVertically(1)
                && mDownY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            loadMore();
        }
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && mRefreshListener != null) mRefreshListener.onRefresh();
        return handled;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // The pull only starts when the list itself is at its top, even when it sits in a wrapper.
    @Override
    public boolean canChildScrollUp() {
        return mList != null ? mList.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        mLoading = false;
    }
}
