package com.talvetor.common.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.talvetor.common.util.ErrorMessageUtil;
import com.talvetor.common.util.ListLoader;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list screen fed by a loader: subclasses give the adapter and the loader, which loads the
 * page after getListPager().getCurrentPage(). The first page loads when the fragment starts,
 * the next ones as the list is scrolled to its end, while the server reports more pages.
 * <p>
 * A subclass with its own layout must give it a ListView with id android:id/list, and may give a
 * TextView with id android:id/empty for the empty and error texts.
 *
 * @param <T> the row item type
 */
public abstract class BaseListFragment<T> extends RoboSherlockListFragment implements
        LoaderManager.LoaderCallbacks<List<T>>, ListPager.OnLoadMoreListener {

    /**
     * Each fragment has a single loader; onLoadMore restarts this same id.
     */
    private static final int LOADER_ID = 0;

    /** The rows shown; each finished load replaces them. */
    protected List<T> items = new ArrayList<T>();
    private BaseListAdapter<T> adapter;

    private final ListPager pager = new ListPager(this);
    private List<T> lastResult;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.base_list_footer,
                listView, false);
        // The footer goes in before setListAdapter, since older ListViews only take footers added
        // before the adapter.
        pager.attach(listView, footer, footer.findViewById(R.id.base_list_footer_content));
        configureList(getActivity(), listView);

        // The adapter and items outlive the view, so a rebuilt view gets the rows already loaded.
        if (adapter == null) {
            adapter = createAdapter(items);
        }
        setListAdapter(adapter);

        View empty = view.findViewById(android.R.id.empty);
        emptyView = (empty instanceof TextView) ? (TextView) empty : null;
        // Until the first page arrives the empty view tells that it is loading.
        showEmptyText(lastResult == null ? getString(R.string.base_progress_loading)
                : getEmptyText());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is set before the first page, so onScroll asks for nothing more until it
        // arrives.
        pager.setLoading(true);
        // initLoader reuses a running loader, which may deliver its earlier result again.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a load finishing after the view is gone does not write to a dead view.
        emptyView = null;
        super.onDestroyView();
    }

    /**
     * Paging state of the list; loaders read the page to ask for from it and give it the page
     * count.
     */
    public ListPager getListPager() {
        return pager;
    }

    /**
     * Hook to style the list view; runs once the view exists, before the adapter is set.
     */
    protected void configureList(Activity activity, ListView listView) {
    }

    /**
     * The adapter over the given rows; made once per fragment.
     */
    protected abstract BaseListAdapter<T> createAdapter(List<T> items);

    /**
     * The text the empty view shows when a load brings no rows.
     */
    protected String getEmptyText() {
        return getString(R.string.base_list_empty);
    }

    @Override
    public void onLoadMore() {
        // Restarting makes a new load, which reads the page to ask for from the pager.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        if (data != null) {
            // The same result delivered again (after the view was rebuilt) is not a new page.
            if (data != lastResult) {
                lastResult = data;
                pager.setCurrentPage(pager.getCurrentPage() + 1);
            }
            // The loader may hand back this very list; clearing it before addAll would then leave
            // it empty.
            if (data != items) {
                items.clear();
                items.addAll(data);
            }
            pager.setLoading(false);
            adapter.notifyDataSetChanged();
            showEmptyText(getEmptyText());
        } else {
            // A null result does not advance the page count, so the next load asks for the same
            // page again.
            pager.setLoading(false);
            Exception e = null;
            if (loader instanceof ListLoader) {
                e = ((ListLoader<?>) loader).getException();
            }
            if (e == null) {
                showEmptyText(getEmptyText());
            } else if (items.isEmpty()) {
                showEmptyText(ErrorMessageUtil.getErrorMessage(e));
            } else {
                ToastUtil.show(getActivity(), ErrorMessageUtil.getErrorMessage(e));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
        // The rows are this fragment's own copy, so they stay shown.
    }

    private void showEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
        }
    }
}
