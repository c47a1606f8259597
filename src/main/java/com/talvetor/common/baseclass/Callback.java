package com.talvetor.common.baseclass;

/**
 * Receives the outcome of a background call on the UI thread: the result when it succeeds, the
 * exception when it fails.
 *
 * @param <T> the result type
 */
public interface Callback<T> {

    /**
     * When the callback is set on a BaseAsyncTask, this gets call()'s result as it is, null
     * included.
     */
    void onSuccess(T result);

    void onError(Exception e);
}
