package com.talvetor.common.baseclass;

import android.content.Context;

import com.talvetor.common.util.ListLoader;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the next page of a paged list in the background, as ListLoader does, through the
 * subclass's loadData.
 *
 * @param <T> the row item type
 */
public abstract class BaseListLoader<T> extends ListLoader<T> {

    /**
     * @param items the rows shown so far; the loader only reads them
     */
    public BaseListLoader(Context context, List<T> items) {
        // The rows are passed in so a loader can tell how far the list has got.
        super(context, items);
    }

    /**
     * Runs in the background and returns the rows of the next page (a List of T), or null when
     * there is nothing to load.
     */
    public abstract Object loadData() throws OperationFailedException, JSONException;

    @Override
    public Object loadInBackground() throws OperationFailedException, JSONException {
        // Exceptions from loadData pass through unchanged; a null result is what BaseListFragment
        // takes as no page or a failure.
        return loadData();
    }
}
