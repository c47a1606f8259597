package com.talvetor.common.baseclass;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Paging state of a list: the pages loaded so far and the server's page count. Attached to a
 * ListView, it shows a footer while a page loads and asks for the next page when the last row
 * scrolls into view.
 */
public class ListPager implements AbsListView.OnScrollListener {

    /**
     * Asked for the page after getCurrentPage().
     */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    // The loader sets the page count from its background thread.
    private volatile int currentPage = 0;
    /**
     * The first page is assumed to exist until a reply gives the real count.
     */
    private volatile int totalPageNumber = 1;
    /**
     * This is only touched on the UI thread.
     */
    private boolean loading;
    private View footerContent;
    private final OnLoadMoreListener listener;

    ListPager(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the footer under the list's rows and starts watching its scrolling. The footer is not
     * a clickable row, so list positions stay indexes into the items.
     */
    void attach(ListView listView, View footer, View footerContent) {
        this.footerContent = footerContent;
        // The footer is added as not selectable, so it is never reported as an item.
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(this);
        showFooter();
    }

    /**
     * The number of pages loaded so far; the next page to ask for is one more.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The number of pages the server holds, as its last reply gave it.
     */
    public void setTotalPageNumber(int totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    boolean hasMorePages() {
        // For example, 2 pages loaded of 3 leaves more to load; 3 of 3 leaves none.
        return currentPage < totalPageNumber;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        showFooter();
    }

    private void showFooter() {
        if (footerContent != null) {
            // Only a page after the first shows the footer; the first load shows in the empty view.
            footerContent.setVisibility(loading && currentPage > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // onScroll fires many times per gesture; the loading flag lets only the first call at the
        // end ask for a page. The first page is left to initLoader. totalItemCount includes the
        // footer row.
        if (!loading && currentPage > 0 && hasMorePages() && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before asking, so a load that reports back at once still sees a
            // consistent state.
            setLoading(true);
            listener.onLoadMore();
        }
    }
}
