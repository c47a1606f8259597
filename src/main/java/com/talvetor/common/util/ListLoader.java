package com.talvetor.common.util;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.Loader;

import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list's rows in the background through the subclass's loadInBackground, which may throw
 * the server's exceptions. The result is the rows shown so far with the loaded rows appended, so a
 * result delivered again (after the list's view is rebuilt) replaces the shown rows rather than
 * adding them twice. A failed load delivers null and keeps its exception for getException.
 *
 * @param <T> the row item type
 */
public abstract class ListLoader<T> extends Loader<List<T>> {

	private final List<T> items;
	/**
	 * Kept so a restarted loader can hand back the last rows without loading again.
	 */
	private List<T> result;
	/**
	 * Volatile because load writes it on the background thread and getException reads it on the
	 * main thread.
	 */
	private volatile Exception exception;
	private LoadTask task;

	/**
	 * @param items the rows shown so far; the loader only reads them
	 */
	public ListLoader(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	/**
	 * Runs on a background thread and returns the loaded rows (a List of T), or null when there
	 * is nothing to load.
	 */
	public abstract Object loadInBackground() throws OperationFailedException, JSONException;

	/**
	 * The exception of the last load, or null when it succeeded.
	 */
	public Exception getException() {
		return exception;
	}

	@Override
	public void deliverResult(List<T> data) {
		// A reset loader neither keeps nor delivers a result.
		if (isReset()) {
			return;
		}
		result = data;
		// While stopped, the result is only kept, and onStartLoading delivers it at the next
		// start.
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		}
		// A failed load leaves result null, so the next start tries again.
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}

	@Override
	protected void onForceLoad() {
		super.onForceLoad();
		// Cancelling without interrupting lets a running load finish, but its onPostExecute then
		// sees a different task and drops the rows.
		cancelTask();
		task = new LoadTask();
		task.execute();
	}

	@Override
	protected void onStopLoading() {
		cancelTask();
	}

	@Override
	protected void onReset() {
		super.onReset();
		// The running task is dropped before the result is cleared, so nothing arrives after the
		// reset.
		onStopLoading();
		result = null;
	}

	private void cancelTask() {
		if (task != null) {
			task.cancel(false);
			task = null;
		}
	}

	@SuppressWarnings("unchecked")
	List<T> load() {
		try {
			Object data = loadInBackground();
			exception = null;
			if (data == null) {
				return null;
			}
			// A new list, so the shown rows are never changed here.
			List<T> all = new ArrayList<T>();
			if (items != null) {
				all.addAll(items);
			}
			// A non-List return throws ClassCastException inside the try and ends as a failed
			// load.
			all.addAll((List<T>) data);
			return all;
		} catch (Exception e) {
			// The server client also lets network failures (IOException) through unwrapped.
			exception = e;
			return null;
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, List<T>> {

		@Override
		protected List<T> doInBackground(Void... params) {
			return load();
		}

		@Override
		protected void onPostExecute(List<T> data) {
			// A task replaced or cancelled meanwhile delivers nothing.
			if (task == this) {
				task = null;
				deliverResult(data);
			}
		}
	}
}
