package com.talvetor.palmHospital.view;

/**
 * Told when the user has pulled a PullToRefreshView's header down and let go; the view shows the
 * refreshing header until its onRefreshComplete is called.
 */
public interface OnHeaderRefreshListener {

    /**
     * view is the one to call onRefreshComplete on when the refresh is done.
     */
    void onHeaderRefresh(PullToRefreshView view);
}
