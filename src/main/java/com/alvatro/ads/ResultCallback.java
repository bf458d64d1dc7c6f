package com.alvatro.ads;

/**
 * Receives the outcome of an asynchronous operation: onSuccess with a result, onFailure when there
 * is none.
 */
interface ResultCallback<T> {
    void onFailure();

    void onSuccess(T t);
}
