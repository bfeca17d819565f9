/*
 * Replacement for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry): a view
 * with a header and a footer label around the refreshable view. Dragging down at the top (or up at the bottom) past
 * a threshold and releasing starts a refresh from that end, as does setRefreshing(); the listener is told, and
 * onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_THRESHOLD = 80;

    final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> refreshListener;
    private OnRefreshListener2<T> refreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** whether the refreshable view is scrolled to its first (start) or last (end) item */
    protected abstract boolean isReadyForPull(boolean fromStart);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        startRefresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setState(LoadingLayout.HIDDEN);
        footer.setState(LoadingLayout.HIDDEN);
    }

    public LoadingLayout getLoadingHeadLayout() {
        return header;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean start, final boolean end) {
        return new ILoadingLayout() {
            public void setLastUpdatedLabel(CharSequence label) {
                if (start) header.lastUpdated = label;
                if (end) footer.lastUpdated = label;
            }

            public void setPullLabel(CharSequence label) {
                if (start) header.pull = label;
                if (end) footer.pull = label;
            }

            public void setRefreshingLabel(CharSequence label) {
                if (start) header.refreshingLabel = label;
                if (end) footer.refreshingLabel = label;
            }

            public void setReleaseLabel(CharSequence label) {
                if (start) header.release = label;
                if (end) footer.release = label;
            }
        };
    }

    private boolean allows(boolean fromStart) {
        return mode == Mode.BOTH || mode == (fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).setState(LoadingLayout.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (refreshListener2 != null) {
            if (fromStart) {
                refreshListener2.onPullDownToRefresh(this);
            } else {
                refreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return !refreshing && event.getAction() == MotionEvent.ACTION_MOVE && pullingEnd(event.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        Boolean fromStart = pullingEnd(dy);
        if (refreshing || fromStart == null) {
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        LoadingLayout layout = fromStart ? header : footer;
        boolean past = Math.abs(dy) > PULL_THRESHOLD;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            layout.setState(past ? LoadingLayout.RELEASE : LoadingLayout.PULL);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (past) {
                startRefresh(fromStart);
            } else {
                layout.setState(LoadingLayout.HIDDEN);
            }
        }
        return true;
    }

    /** the end being pulled (true start, false end), or null when the drag pulls nothing */
    private Boolean pullingEnd(float dy) {
        if (dy > 0 && allows(true) && isReadyForPull(true)) {
            return true;
        }
        if (dy < 0 && allows(false) && isReadyForPull(false)) {
            return false;
        }
        return null;
    }

    public static class LoadingLayout extends TextView {
        static final int HIDDEN = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
        CharSequence pull = "Pull to refresh", release = "Release to refresh", refreshingLabel = "Loading…",
                lastUpdated;

        LoadingLayout(Context context) {
            super(context);
            setState(HIDDEN);
        }

        public void setHeaderTextColor(int color) {
            setTextColor(color);
        }

        void setState(int state) {
            setVisibility(state == HIDDEN ? GONE : VISIBLE);
            CharSequence label = state == PULL ? pull : state == RELEASE ? release : refreshingLabel;
            setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
        }
    }
}
