/*
 * Replacement for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry): the
 * labels of a loading header or footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
