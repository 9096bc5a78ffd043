/*
 * Fragment base that collects Rx subscriptions for disposal in onDestroy and turns
 * setUserVisibleHint into a lazy-load callback. When the fragment becomes visible,
 * onVisibleLazyLoad runs at once if the fragment is resumed; otherwise a 50 ms poll waits for the
 * resumed state and then runs it once. The two flags passed to the hook record earlier loads:
 * lazyLoaded lasts for this instance, and lazyLoadedForever is also saved and restored through the
 * instance state bundle.
 */
package com.velnonex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;

import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;

import java.util.concurrent.TimeUnit;

public class BaseFragment extends Fragment implements LifecycleHost {
    private boolean lazyLoadedForever;
    private boolean lazyLoaded;

    /**
     * Holds every subscription, polls included; it is cleared in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Lazy-load polls started by a visible hint, cancelled when the fragment is hidden again.
     */
    private io.reactivex.disposables.CompositeDisposable pendingPolls = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lazyLoadedForever = savedInstanceState.getBoolean("isLazyLoadedForever");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLazyLoadedForever", lazyLoadedForever);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isVisibleToUser) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                try {
                    // The hook receives the flags as they were before this load, so a new instance
                    // sees false, false and a restored one sees false, true; both become true
                    // afterwards. If the hook throws, control falls through to polling.
                    onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);
                    lazyLoadedForever = true;
                    lazyLoaded = true;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // poll until the fragment is resumed, then load once
            final io.reactivex.disposables.Disposable[] poll = new io.reactivex.disposables.Disposable[1];
            poll[0] = Observable.interval(50L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                                try {
                                    onVisibleLazyLoad(lazyLoaded, lazyLoadedForever);

                                    lazyLoadedForever = true;
                                    lazyLoaded = true;

                                    // Disposing ends the poll after a successful load, so the hook
                                    // runs once per visible hint.
                                    poll[0].dispose();
                                    poll[0] = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            // The poll is tracked in both containers: onDestroy stops it, and a later hidden hint
            // cancels it through pendingPolls without touching other subscriptions.
            addDisposable(poll[0]);
            pendingPolls.add(poll[0]);
        } else {
            pendingPolls.clear();
        }
    }

    protected void addAction(ActionEvent actionEvent) {
        EventActions.addAction(this, actionEvent);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Override to load data; it is called each time a visible hint meets the resumed state.
     */
    protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {

    }
}
