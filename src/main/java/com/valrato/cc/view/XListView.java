package com.valrato.cc.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.valrato.astro.R;

/**
 * ListView with a pull-down refresh header and a pull-up load-more footer. It registers itself as
 * the scroll listener and forwards events to the user's listener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no touch is being tracked. Any release resets it to -1.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private XListViewListener xListViewListener;

    // -- header view
    private XListViewHeader header;
    // header view content, use it to calculate the Header's height. And hide it
    // when disable pull refresh.
    RelativeLayout headerContent;
    TextView refreshShowText;
    ImageView refreshStateImage;
    LinearLayout refreshSuccessLayout;
    private TextView headerTime;
    /**
     * Set by HeaderHeightListener after the first layout, and 0 until then. It is the pull
     * distance needed to trigger a refresh.
     */
    int headerHeight;

    // -- footer view
    private XListViewFooter footer;
    private boolean pullLoadEnable; // is load more can be used
    private boolean loadingMore;
    private int totalItemCount; // total list items, used to detect is at the
    // buttom of listview.

    // for scroller, scroll back from header (0) or footer (1).
    private int scrollTarget;

    // -- other var
    private boolean pullRefreshEnable = true;
    private boolean refreshing = false; // is refreashing.
    private boolean footerAdded = false;

    /**
     * Handler() binds to the looper of the constructing thread. StopRefreshTask posts to it from a
     * background thread so that view changes happen on that looper.
     */
    Handler handler = new RefreshHandler(this);

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super directly because the overridden setOnScrollListener only stores the user's
        // listener. This keeps totalItemCount updated.
        super.setOnScrollListener(this);

        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header
                .findViewById(R.id.xlistview_header_content);
        refreshSuccessLayout = (LinearLayout) header
                .findViewById(R.id.ll_refresh_success);
        refreshShowText = (TextView) header.findViewById(R.id.tv_refresh_show);
        refreshStateImage = (ImageView) header.findViewById(R.id.refresh_state);
        headerTime = (TextView) header
                .findViewById(R.id.xlistview_header_time);
        // The header is added here, before any adapter is set, so it is always the first header.
        addHeaderView(header);

        // init footer view
        footer = new XListViewFooter(context);
        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderHeightListener(this));

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) { // disable, hide the content
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.show();
            footer.setState(0);
            footer.setOnClickListener(new LoadMoreClickListener(this));
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh(boolean success) {
        // The result banner and the header collapse are sent through handler from a background
        // thread, so the caller does not block.
        if (refreshing) {
            refreshing = false;
            new Thread(new StopRefreshTask(this, success)).start();
        } else {
            new Thread(new RefreshTask(this, success)).start();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setState(0); // normal
        }
    }

    /**
     * set last refresh time
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void notifyXScrolling() {
        if (scrollListener instanceof XScrollListener) {
            ((XScrollListener) scrollListener).onXScrolling(this);
        }
    }

    /**
     * Animates the header to headerHeight if it was pulled past that, otherwise to 0. For example,
     * height 300 with headerHeight 200 scrolls by -100 over 400 ms.
     */
    final void resetHeader() {
        int height = header.getVisiableHeight();

        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerHeight)
            return;

        int finalHeight = 0; // default: scroll back to dismiss header.
        // pulled beyond the header height, just scroll back to show all the header.
        if (height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollTarget = 0;
        // The scroller's y value is used as the header height. computeScroll writes it back while
        // scrollTarget is 0.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    /**
     * Called on a release past the footer threshold and on a footer tap; does nothing while a load
     * runs. loadingMore is cleared by stopLoadMore or setPullLoadEnable(true).
     */
    final void loadMore() {
        if (loadingMore)
            return;
        loadingMore = true;
        footer.setState(2); // loading
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch restores the pull content (unless pull refresh is off) and hides the refresh
        // result banner that RefreshHandler showed.
        headerContent.setVisibility(pullRefreshEnable ? View.VISIBLE : View.INVISIBLE);
        refreshSuccessLayout.setVisibility(View.GONE);

        // If DOWN was not seen, the first MOVE starts from its own position and gives a delta of
        // 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down. Header and footer grow at 1/1.8 of
                // the finger travel, so a 90 px drag adds 50 px.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // 判断是否顶部摆出或者footer摆出
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull
                    // down.
                    updateHeaderHeight(deltaY / 1.8F);
                    if (pullRefreshEnable && !refreshing) {
                        if (header.getVisiableHeight() > headerHeight) {
                            header.setState(1); // ready
                        } else {
                            header.setState(0); // normal
                        }
                    }
                    // Keeps the list pinned at the top while the header is stretched.
                    setSelection(0); // scroll to top each time
                    notifyXScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / 1.8F);
                }
                break;

            default:
                // UP, CANCEL and every other action count as a release.
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnable) {
                        // A refresh starts only when the header was pulled past its full height at
                        // release.
                        if (header.getVisiableHeight() > headerHeight) {
                            refreshing = true;
                            header.setState(2); // refreshing
                            if (xListViewListener != null) {
                                xListViewListener.onRefresh();
                            }
                        }
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnable) {
                        // The 50 px threshold matches the ready state set in updateFooterHeight.
                        if (footer.getBottomMargin() > 50) {
                            loadMore();
                        }
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passes the event on, so ordinary list scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // The int cast drops the fraction of each step, so a 0.9 px step adds nothing. Negative
        // totals are clamped to 0 by setVisiableHeight.
        header.setVisiableHeight((int) delta
                + header.getVisiableHeight());

    }

    private void updateFooterHeight(float delta) {
        // setBottomMargin ignores negative values, so dragging back past 0 leaves the last
        // non-negative margin.
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loadingMore) {
            if (height > 50) { // height enough to invoke load more.
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = 1;
            // Animates the footer margin back to 0 over 400 ms.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Called during drawing. postInvalidate asks for another frame until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the user's listener. This view stays registered with super.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Comes from ListView and includes header and footer views. So totalItemCount - 1 is the
        // footer's position once the footer is added.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface XScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public void moveDown() {
        // This 350 px scroll moves the header. If resetHeader starts a scroll, that scroll
        // replaces this one.
        scrollTarget = 0;
        scroller.startScroll(0, 0, 0, 350, 400);
        resetHeader();
    }


}
