/*
 * Vertical LinearLayout that watches drags over its scrollable content child and turns them into
 * refresh or load-more requests. onInterceptTouchEvent records the drag direction in pull once the
 * finger passes the touch slop and the content can scroll no further that way. From then on the
 * layout takes the gesture, and onTouchEvent fires the listener on finger-up after showing the
 * header or footer. The header, footer and bottom views start hidden, and callers hide them again
 * through the complete and showNoMore methods.
 */
package com.android.mgwaiter.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的布局：包住一个可滚动的内容视图，
 * 内容到顶时下拉触发 onRefresh，到底时上拉触发 onLoadMore
 */
public class SimpleRefreshLayout extends LinearLayout {

    public interface OnSimpleRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * States for the current gesture: no pull yet, dragging down at the top, or dragging up at the
     * bottom.
     */
    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private View headerView, footerView, bottomView;
    private OnSimpleRefreshListener listener;
    private boolean scrollEnable = true, pullUpEnable = true, pullDownEnable = true;
    /**
     * Smallest finger movement, in pixels, that counts as a drag and not a tap.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Set during interception, read on finger-up in onTouchEvent, and reset to NONE at the start
     * and end of each gesture.
     */
    private int pull = NONE;

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setPullUpEnable(boolean pullUpEnable) {
        this.pullUpEnable = pullUpEnable;
    }

    public void setPullDownEnable(boolean pullDownEnable) {
        this.pullDownEnable = pullDownEnable;
    }

    public void setHeaderView(View view) {
        headerView = replace(headerView, view, 0);
    }

    public void setFooterView(View view) {
        // Index -1 appends at the end, so the footer and the bottom view end up in the order they
        // were set; a later call places its view after the earlier one.
        footerView = replace(footerView, view, -1);
    }

    public void setBottomView(View view) {
        bottomView = replace(bottomView, view, -1);
    }

    /**
     * The new view must not be null. It starts GONE and becomes visible only through a pull or
     * showNoMore.
     */
    private View replace(View old, View view, int index) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnSimpleRefreshListener(OnSimpleRefreshListener listener) {
        this.listener = listener;
    }

    /* 显示或隐藏“没有更多了” */
    public void showNoMore(boolean noMore) {
        if (bottomView != null) {
            bottomView.setVisibility(noMore ? VISIBLE : GONE);
        }
    }

    /**
     * Hides the footer that a pull-up showed. Callers invoke it once their loading has finished.
     */
    public void onLoadMoreComplete() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public void onRefreshComplete() {
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    /**
     * The content is the first child that is none of the three decoration views. It returns null
     * when there is none, and the pull checks then treat the content as unable to scroll.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns before pull is touched, so with scrolling off or no listener no pull is ever
        // recorded.
        if (!scrollEnable || listener == null) {
            return false;
        }
        View content = content();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // canScrollVertically(-1) asks whether the content can still scroll toward its
                // top. Example with a slop of 8: down at y=100, move to y=120 gives dy=20 > 8, so
                // a list already at its top becomes PULL_DOWN. A move to y=92 gives dy=-8, which
                // is not below -8, so pull stays NONE.
                if (dy > touchSlop && pullDownEnable && (content == null || !content.canScrollVertically(-1))) {
                    pull = PULL_DOWN;
                } else if (dy < -touchSlop && pullUpEnable && (content == null || !content.canScrollVertically(1))) {
                    pull = PULL_UP;
                }
                break;
        }
        // Once a direction is set, the layout keeps the rest of the gesture and the child no
        // longer scrolls from it.
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The listener fires only on finger-up, and the header is made visible before onRefresh
        // runs.
        if (action == MotionEvent.ACTION_UP && pull == PULL_DOWN) {
            if (headerView != null) {
                headerView.setVisibility(VISIBLE);
            }
            listener.onRefresh();
        } else if (action == MotionEvent.ACTION_UP && pull == PULL_UP) {
            if (footerView != null) {
                footerView.setVisibility(VISIBLE);
            }
            listener.onLoadMore();
        }
        // CANCEL clears the pull without firing the listener, so an interrupted drag asks for
        // nothing.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = NONE;
        }
        // Returning true keeps every later event of the gesture coming here.
        return true;
    }
}
