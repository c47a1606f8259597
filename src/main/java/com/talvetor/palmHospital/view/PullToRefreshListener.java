package com.talvetor.palmHospital.view;

/**
 * Told when the user has pulled a PullToRefreshView2's header down and let go; the view shows the
 * refreshing header until its onHeaderRefreshComplete is called.
 */
public interface PullToRefreshListener {

    /**
     * Called after the base view's OnHeaderRefreshListener, when one is set.
     */
    void onRefresh(PullToRefreshView2 view);
}
