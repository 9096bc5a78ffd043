package com.velnonex.common;

import io.reactivex.disposables.Disposable;

/**
 * The answer to one request: onSuccess with the value, the server's status code and message, or
 * onError with a code and message, which a caller that shows no errors may leave out. onSubscribe
 * hands over the request's subscription.
 */
public interface ResultCallback<T> {
    void onSuccess(T value, int code, String msg);

    default void onError(int code, String msg) {
    }

    default void onSubscribe(Disposable disposable) {
    }

    /** How a screen's load stands: 2 loading, 1 loaded, any other value the error code. */
    default void setLoadState(int state, String msg) {
    }
}
