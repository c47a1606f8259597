/*
 * Adds a second listener type to the pull-to-refresh view. When a release starts a refresh, the
 * base listener is told first and then the PullToRefreshListener, and either one may end the
 * refresh through onHeaderRefreshComplete.
 */
package com.talvetor.palmHospital.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullToRefreshView that also tells a PullToRefreshListener, and ends a refresh with
 * onHeaderRefreshComplete.
 */
public class PullToRefreshView2 extends PullToRefreshView {

    private PullToRefreshListener pullToRefreshListener;

    public PullToRefreshView2(Context context) {
        super(context);
    }

    public PullToRefreshView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the base setter by parameter type, so both listeners are kept and both are
     * told; passing null removes only this one.
     */
    public void setOnHeaderRefreshListener(PullToRefreshListener listener) {
        this.pullToRefreshListener = listener;
    }

    /**
     * Same as {@link #onRefreshComplete()}.
     */
    public void onHeaderRefreshComplete() {
        onRefreshComplete();
    }

    @Override
    protected void notifyRefresh() {
        super.notifyRefresh();
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onRefresh(this);
        }
    }
}
