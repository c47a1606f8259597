/*
 * Triggers paging when a scroll stops near the end of the list. onScroll records the last visible
 * ListView position in the owner, and the idle state compares it with the item count.
 */
package com.talvetor.palmHospital.search;

import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
    final BaseListActivity owner;

    PagingScrollListener(BaseListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (owner.lastVisibleItem >= owner.items.size() - 1) {
                    owner.loadMore();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // 计算最后可见条目的索引
        owner.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
