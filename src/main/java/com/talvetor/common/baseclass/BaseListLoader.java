package com.talvetor.common.baseclass;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.talvetor.server.exception.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the next page of a paged list in the background. The result is the list shown so far with
 * the new page appended, so a result delivered again (after the list's view is rebuilt) replaces
 * the shown rows rather than adding them twice. A failed load delivers null and keeps its
 * exception for getException.
 *
 * @param <T> the row item type
 */
public abstract class BaseListLoader<T> extends AsyncTaskLoader<List<T>> {

    private final List<T> items;
    private List<T> result;
    private volatile Exception exception;

    /**
     * @param items the rows shown so far; the loader only reads them
     */
    public BaseListLoader(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    /**
     * Runs in the background and returns the rows of the next page (a List of T), or null when
     * there is nothing to load.
     */
    public abstract Object loadData() throws OperationFailedException, JSONException;

    /**
     * The exception of the last load, or null when it succeeded.
     */
    public Exception getException() {
        return exception;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<T> loadInBackground() {
        try {
            Object data = loadData();
            exception = null;
            if (data == null) {
                return null;
            }
            List<T> all = new ArrayList<T>();
            if (items != null) {
                all.addAll(items);
            }
            all.addAll((List<T>) data);
            return all;
        } catch (Exception e) {
            // The server client also lets network failures (IOException) through unwrapped.
            exception = e;
        }
        return null;
    }

    @Override
    public void deliverResult(List<T> data) {
        if (isReset()) {
            return;
        }
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
    }
}
