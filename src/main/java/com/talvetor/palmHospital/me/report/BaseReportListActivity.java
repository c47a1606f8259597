/*
 * Runs a paged list screen: subclasses supply the adapter and fetchPage, and this class owns the
 * shared items list, the page counters and the loading footer. onCreate builds the list and asks
 * for page 1. ListScrollListener asks for the next page when scrolling stops at the end.
 * PageCallback passes each reply to appendItems, which grows items and removes the footer once
 * totalPages is reached. The listener and the callback read and write the package-private fields
 * directly, so those fields are the state all three share.
 */
package com.talvetor.palmHospital.me.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseCommonActivity;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.base_pull_to_refreah_listview_activity)
public abstract class BaseReportListActivity<E> extends BaseCommonActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @InjectView(R.id.listView)
    protected ListView listView;
    @InjectView(R.id.textView)
    protected TextView emptyView;
    protected View footerView;
    protected View headerView;
    protected BaseAdapter adapter;
    /**
     * Set by ListScrollListener.onScroll; it equals items.size() when the last data row is on
     * screen.
     */
    int lastVisiblePosition;
    /**
     * Number of pages appended so far; every request asks for pageIndex + 1, so pages are 1-based.
     */
    int pageIndex = 0;
    protected int pageSize = 10;
    /**
     * Overwritten by PageCallback before each appendItems call, with the page count the subclass's
     * fetch reports.
     */
    int totalPages = 1;
    protected ArrayList<E> items = new ArrayList<E>();
    /**
     * Subtracted from the visible count when working out the last visible item: the footer row, and
     * the header row too once one is added.
     */
    int headerCount = 1;
    /**
     * Set by the scroll listener before it requests a page and cleared by PageCallback, so a
     * second idle scroll at the end does not ask for the same page again; the requests from
     * onCreate and reload do not set it.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run first: it creates the adapter and footer that appendItems uses when
        // the first page arrives.
        initViews();
        requestPage(pageIndex + 1, pageSize);
    }

    private void initViews() {
        footerView = createFooterView();
        listView.addFooterView(footerView);
        headerView = createHeaderView();
        // The footer is added before any header; headerCount becomes 2 only when a subclass
        // returns a header view.
        if (headerView != null) {
            listView.addHeaderView(headerView);
            headerCount = 2;
        }
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ListScrollListener(this));
        emptyView.setText(getEmptyText());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    protected abstract BaseAdapter createAdapter(ArrayList<E> items);

    protected abstract void fetchPage(int page, int pageSize, PageResultCallback<E> callback);

    void requestPage(int pageNo, int pageSize) {
        fetchPage(pageNo, pageSize, new PageCallback(this, pageNo));
    }

    /**
     * Drops a reply for a page already appended; for example, a late reply for page 2 is ignored
     * when pageIndex is already 2. A non-empty page is added and advances pageIndex. An empty
     * first page shows the empty view instead of the list, and an empty later page only shows a
     * toast.
     */
    synchronized void appendItems(int pageNo, ArrayList<E> newItems) {
        if (pageNo <= pageIndex) return;

        if (newItems != null && newItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            pageIndex++;
        } else {
            if (pageIndex == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ToastUtil.show(this, getNoMoreText());
            }
        }
        // Example: with totalPages 3 the footer goes after the third page; with totalPages 0 it
        // goes after the first, empty, reply.
        if (pageIndex >= totalPages) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Starts over from page 1; the old items are cleared before the new page arrives, and the
     * loading footer is shown again if the last page had taken it off.
     */
    public void reload() {
        pageIndex = 0;
        items.clear();
        adapter.notifyDataSetChanged();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        requestPage(pageIndex + 1, pageSize);
    }

    protected String getNoMoreText() {
        return getString(R.string.data_have_not_more);
    }

    protected String getEmptyText() {
        return getString(R.string.data_empty);
    }

    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(R.layout.load_more_footer, null);
    }
}
