package com.valrato.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its MoreListener for more rows when it comes to rest at the bottom, if that
 * is switched on. It adds no header or footer, so getAdapter returns the adapter that was set.
 */
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {

    public interface MoreListener {
        boolean onRefreshOrMore(DynamicListView view, boolean isRefresh);
    }

    private boolean doMoreWhenBottom;
    private MoreListener moreListener;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
        this.doMoreWhenBottom = doMoreWhenBottom;
    }

    public void setOnMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && doMoreWhenBottom && moreListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            moreListener.onRefreshOrMore(this, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
