// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a FrameLayout that wraps one
// content view (a RecyclerView). Pulling down at the top refreshes, reaching the end of the list
// (or pulling up there) loads more; the header and footer are plain views shown while busy.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * This stub extends FrameLayout and lays the header and footer over the content by gravity,
 * whereas the library's SmartRefreshLayout is a ViewGroup that measures and places them itself.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private View headerView;
    private View footerView;
    private View contentView;
    private RecyclerView recyclerView;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final float triggerDistance;
    private final float maxDragDistance;
    private float downY;
    private int dragMode = DRAG_NONE;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        maxDragDistance = triggerDistance * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
        ensureDecor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findContent();
        ensureDecor();
    }

    private void findContent() {
        if (contentView != null && contentView.getParent() == this) {
            return;
        }
        contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                contentView = child;
                break;
            }
        }
        RecyclerView found = findRecycler(contentView);
        if (found != recyclerView) {
            if (recyclerView != null) {
                recyclerView.removeOnScrollListener(endListener);
            }
            recyclerView = found;
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(endListener);
            }
        }
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void ensureDecor() {
        if (headerView == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footerView == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        // A header that is not itself a View fails this cast with a ClassCastException, while the
        // library takes the view from the header's getView().
        headerView = replaceDecor(headerView, (View) header, Gravity.TOP);
        if (refreshing) {
            showWord(headerView, "正在刷新...");
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        footerView = replaceDecor(footerView, (View) footer, Gravity.BOTTOM);
        if (loading) {
            showWord(footerView, "正在加载...");
        }
        return this;
    }

    private View replaceDecor(View old, View decor, int gravity) {
        if (old != null) {
            removeView(old);
        }
        decor.setVisibility(GONE);
        addView(decor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return decor;
    }

    private void showWord(View decor, String word) {
        if (decor == null) {
            return;
        }
        if (decor instanceof TextView) {
            ((TextView) decor).setText(word);
        }
        if (decor.getVisibility() != VISIBLE) {
            decor.setVisibility(VISIBLE);
        }
        if (indexOfChild(decor) != getChildCount() - 1) {
            decor.bringToFront();
        }
    }

    private static void hide(View decor) {
        if (decor != null) {
            decor.setVisibility(GONE);
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as if the user had pulled; false when refresh is disabled or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        // The listener runs synchronously inside this call, whereas the library's autoRefresh
        // first animates the header open and calls onRefresh afterwards.
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        // A new first page may have more pages again.
        noMoreData = false;
        showWord(headerView, "正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void startLoadMore() {
        if (!canLoadMore() || loading || refreshing) {
            return;
        }
        loading = true;
        showWord(footerView, "正在加载...");
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        // The header is hidden at once here, while the library's finishRefresh plays a finish
        // animation before closing it.
        hide(headerView);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        hide(footerView);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        // The footer is simply hidden here, while the library switches the footer to its
        // no-more-data state.
        hide(footerView);
        return this;
    }

    private boolean contentCanScroll(int direction) {
        View target = recyclerView != null ? recyclerView : contentView;
        return target != null && target.canScrollVertically(direction);
    }

    private int pickDragMode(float dy) {
        if (refreshing || loading) {
            return DRAG_NONE;
        }
        if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) {
            return DRAG_DOWN;
        }
        if (dy < -touchSlop && canLoadMore() && !contentCanScroll(1)) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pickDragMode(ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pickDragMode(dy);
                }
                if (dragMode == DRAG_DOWN) {
                    float offset = Math.min(Math.max(dy, 0) / 2, maxDragDistance);
                    moveContent(offset);
                    showWord(headerView, offset >= triggerDistance ? "释放立即刷新" : "下拉可以刷新");
                } else if (dragMode == DRAG_UP) {
                    float offset = Math.max(Math.min(dy, 0) / 2, -maxDragDistance);
                    moveContent(offset);
                    showWord(footerView, -offset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = contentView != null ? contentView.getTranslationY() : 0;
                moveContent(0);
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragMode == DRAG_DOWN) {
                    if (release && offset >= triggerDistance) {
                        startRefresh();
                    } else {
                        hide(headerView);
                    }
                } else if (dragMode == DRAG_UP) {
                    if (release && -offset >= triggerDistance) {
                        startLoadMore();
                    } else {
                        hide(footerView);
                    }
                }
                dragMode = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float offset) {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
    }
}
