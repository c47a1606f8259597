/*
 * Triggers the next page load for BaseReportListActivity: onScroll records how far down the list
 * is shown, and onScrollStateChanged requests pageIndex + 1 once scrolling stops at the last data
 * row and no load is running.
 */
package com.talvetor.palmHospital.me.report;

import android.widget.AbsListView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final BaseReportListActivity activity;

    ListScrollListener(BaseReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.lastVisiblePosition == activity.items.size() && scrollState == SCROLL_STATE_IDLE
                && !activity.loading) {
            activity.loading = true;
            activity.requestPage(activity.pageIndex + 1, activity.pageSize);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Example: with 10 items and no header, showing rows 5 to 10 gives 5 + 6 - 1 = 10, which
        // equals items.size().
        activity.lastVisiblePosition = firstVisibleItem + visibleItemCount - activity.headerCount;
    }
}
