package com.velnonex.common;

import com.velnonex.common.util.Logger;

import io.reactivex.disposables.Disposable;

/**
 * A request's callback that belongs to a screen: the request's subscription is handed to the
 * screen (or to the callback it is nested in), so it ends when the screen is destroyed. Errors are
 * only logged unless the subclass handles them.
 */
public abstract class DataCallback<T> implements ResultCallback<T>, LifecycleHost {
    private final LifecycleHost host;

    public DataCallback(LifecycleHost host) {
        this.host = host;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        host.addDisposable(disposable);
    }

    @Override
    public void onError(int code, String msg) {
        Logger.log("DataCallback", "onError: " + code + " " + msg);
    }
}
