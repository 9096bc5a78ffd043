package com.dalbedex.agent.app.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Second-by-second countdowns.
 */
public class CountdownTimer {
    /**
     * Emits seconds, seconds - 1 ... 1, one a second starting now, on the main thread, and
     * completes a second after the last.
     */
    public static Observable<Integer> countDown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .filter(tick -> tick < seconds)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long tick) {
                        return seconds - tick.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
