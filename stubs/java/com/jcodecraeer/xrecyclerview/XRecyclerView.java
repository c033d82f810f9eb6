// Stand-in for XRecyclerView (com.jcodecraeer, a RecyclerView with pull-to-refresh and load-more;
// not rebuilt): a plain RecyclerView (the adapter is not wrapped, no header or footer views) that
// calls LoadingListener.onRefresh when pulled down at the top, and onLoadMore when scrolled so that
// the last item shows. Each stays off until refreshComplete / loadMoreComplete; load-more also
// stays off while setLoadingMoreEnabled(false) or after noMoreLoading().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in dp, a finger must pull down at the top to start a refresh. */
    private static final float PULL_TO_REFRESH_DP = 60f;

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private boolean refreshing;

    /** Where the current pull started (the finger's y while the list was at its top), or NaN. */
    private float pullStartY = Float.NaN;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    loadMoreIfAtEnd();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** The last page has come: no further onLoadMore. */
    public void noMoreLoading() {
        loadingMore = false;
        noMore = true;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Watched here rather than in onTouchEvent, so pulls that start on an item are seen too.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            pullStartY = atTop() ? event.getY() : Float.NaN;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Float.isNaN(pullStartY) && atTop()) {
                pullStartY = event.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
            float pulled = event.getY() - pullStartY;
            pullStartY = Float.NaN;
            if (pulled >= PULL_TO_REFRESH_DP * getResources().getDisplayMetrics().density
                    && atTop() && !refreshing && loadingListener != null) {
                refreshing = true;
                loadingListener.onRefresh();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            pullStartY = Float.NaN;
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atTop() {
        return !canScrollVertically(-1);
    }

    private void loadMoreIfAtEnd() {
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || noMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int count = layoutManager.getItemCount();
        if (count > 0 && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
