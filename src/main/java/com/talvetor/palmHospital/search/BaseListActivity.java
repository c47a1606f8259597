/*
 * Runs a paged, pull-to-refresh list screen, and a subclass supplies the adapter, the header, the
 * item-click handling, the empty message and the search call. onCreate builds the views, attaches
 * the header, the load-more footer and the adapter, then starts doSearch. The subclass's search
 * reports back through onDataLoaded, or through loadFailed on error. The fields page, pageCount,
 * loading and isRefresh are shared paging state: loadMore moves page forward and sets isRefresh,
 * onDataLoaded appends or replaces rows according to that flag, and a failed load undoes the step.
 */
package com.talvetor.palmHospital.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.StringUtil;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.view.OnHeaderRefreshListener;
import com.talvetor.palmHospital.view.PullToRefreshView;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.PagedResult;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_activity_wait_apply)
public abstract class BaseListActivity<E> extends BaseActivity implements
        OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    protected View headerView;
    protected List<E> items = new ArrayList<E>();
    protected int page = 1;
    /**
     * Stays 0 until the first result arrives, so a loadMore before then sees page 1 >= 0 and only
     * removes the footer.
     */
    protected int pageCount = 0;
    protected int pageSize = 10;
    private View footerView;
    private TextView emptyView;
    /**
     * True only between loadMore's page step and the matching result or failure. It makes
     * onDataLoaded append instead of replace, and keeps it from stopping the pull-to-refresh
     * indicator.
     */
    private boolean isRefresh;// 查询或刷新，false：刷新，true:查询，加载更多
    /**
     * Written by PagingScrollListener.onScroll and counted in ListView positions, which include
     * the header and footer rows.
     */
    int lastVisibleItem;
    /**
     * Blocks a second page request while one is running; onDataLoaded and loadFailed clear it, so
     * doSearch must end in one of them.
     */
    private boolean loading;
    @Inject
    protected ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        footerView = LayoutInflater.from(this).inflate(
                R.layout.load_more_footer, null);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        // 滚动条事件监听，加载更多
        listView.setOnScrollListener(new PagingScrollListener(this));
        headerView = createHeaderView();
        // The header and footer are added before setAdapter, so the ListView wraps the adapter in
        // a HeaderViewListAdapter, and getListAdapter's cast depends on that.
        attachAdapter(this, getListView());
        doSearch(this);
    }

    /**
     * Example: page 2 of pageCount 3 moves to page 3, sets isRefresh and searches. Once page 3 >=
     * 3, the next call only drops the footer.
     */
    protected void loadMore() {
        if (!loading) {
            if (page >= pageCount) {
                loading = false;
                // 加载完毕则移除footView
                listView.removeFooterView(footerView);
            } else {
                isRefresh = true;
                loading = true;
                page++;
                doSearch(this);
                getListAdapter().notifyDataSetChanged();
            }
        }
    }

    protected void attachAdapter(Context context, ListView listView) {
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        listView.addFooterView(footerView);
        listView.setAdapter(createAdapter(items));
    }

    protected BaseListAdapter<E> getListAdapter() {
        // The footer is always added in attachAdapter, so getAdapter returns the
        // HeaderViewListAdapter wrapper and the real adapter is unwrapped from it.
        return listView != null ? (BaseListAdapter<E>) ((HeaderViewListAdapter) listView
                .getAdapter()).getWrappedAdapter() : null;
    }

    public ListView getListView() {
        return listView;
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }

    public void onItemClicked(ListView listView, View view, int position,
            long id) {
        handleItemClick(listView, view, position, id);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * Sets page to 1 and clears isRefresh, so the result replaces the rows instead of being
     * appended.
     */
    protected void refresh() {
        isRefresh = false;
        page = 1;
        doSearch(this);
    }

    protected void onDataLoaded(PagedResult<E> result) {
        loading = false;
        List<E> data = result.getItems();
        // Null items means a failed load; items are left unchanged, and a failed next page is
        // asked for again by the next load more.
        if (data == null) {
            loadFailed();
            showError("系统异常");
        } else {
            // Page and page count come from the server result, not from a local count, so they
            // stay in step with what was actually returned.
            page = result.getPage();// 获得页码
            pageCount = result.getPageCount();// 获得总页数

            if (isRefresh) {
                items.addAll(data);// 加载更多，在原列表基础增加
            } else {
                // Replaces the list object itself; setItems below passes the new reference to the
                // adapter, which still holds the list given to createAdapter.
                items = data;
            }
            getListAdapter().setItems(items);
            // When a search returns nothing, the list is hidden and, because items is now empty,
            // showError writes the message into emptyView.
            if (items.size() == 0) {
                refreshView.setVisibility(View.GONE);
                showError(getEmptyMessage());
            } else {
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }
            // 查询不用停止刷新
            if (!isRefresh) {
                refreshView.onRefreshComplete();
            }
            // 加载完毕则移除footView
            if (page >= pageCount) {
                listView.removeFooterView(footerView);
            }
            isRefresh = false;
        }
    }

    /**
     * Undoes loadMore's step to the next page, so the next load more asks for the failed page
     * again and a new search replaces the rows.
     */
    void loadFailed() {
        loading = false;
        if (isRefresh) {
            page--;
            isRefresh = false;
        }
    }

    /**
     * When rows are on screen the error goes to a toast so the rows stay visible; otherwise it
     * fills emptyView, unless the message is empty.
     */
    protected void showError(String error) {
        if (items.size() > 0) {
            ToastUtil.show(this, error);
        } else {
            if (!StringUtil.isEmpty(error)) {
                emptyView.setText(error);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called once, from attachAdapter, with the items list as it is at that moment.
     */
    protected abstract BaseListAdapter<E> createAdapter(List<E> items);

    protected abstract void handleItemClick(ListView listView, View view,
            int position, long id);

    protected abstract View createHeaderView();

    public abstract String getEmptyMessage();

    /**
     * Called from onCreate, loadMore and refresh, and reads page and pageSize at that moment; it
     * must finish through onDataLoaded or loadFailed.
     */
    protected abstract void doSearch(Activity activity);
}
