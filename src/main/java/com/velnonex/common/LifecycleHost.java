package com.velnonex.common;

import io.reactivex.disposables.Disposable;

/**
 * A screen or view that holds subscriptions until it is destroyed.
 */
public interface LifecycleHost {
    void addDisposable(Disposable disposable);
}
