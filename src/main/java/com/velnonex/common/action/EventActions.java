/*
 * Lets a view subscribe to messages of one class on the shared EventBus, and posts three kinds of
 * message to that same bus. addAction reads the listener's type on a new thread, then on the main
 * thread subscribes to the bus for that type and runs each received item through event.onEvent on
 * the main thread. The send methods each post a new instance of one of the nested message classes.
 */
package com.velnonex.common.action;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import com.velnonex.common.LifecycleHost;
import com.velnonex.common.util.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EventActions {
    /**
     * The Disposable of the outer subscribe is not kept, which the CheckResult suppression
     * permits; only the inner bus subscription is handed to baseView.
     */
    @SuppressLint("CheckResult")
    public static void addAction(LifecycleHost baseView, ActionEvent event) {
        Observable.create(new ObservableOnSubscribe<Class>() {
            @Override
            public void subscribe(ObservableEmitter<Class> emitter) throws Exception {
                // Emits the type once, so the inner bus subscription is set up once per addAction
                // call.
                emitter.onNext(event.getType());
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Class>() {
            @Override
            public void accept(Class aClass) throws Exception {
                // Subscribed on io but observed on the main thread, so onEvent always runs on the
                // main thread; the Disposable goes to baseView.addDisposable for the host to hold.
                baseView.addDisposable(EventBus.getInstance().toObservable(aClass)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                event.onEvent(o);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are only printed, and in RxJava an onError ends this
                                // subscription, so later events no longer reach onEvent.
                                throwable.printStackTrace();
                            }
                        }));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Also receives exceptions thrown while setting up the inner subscription, which
                // RxJava routes here as onError.
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Message with public mutable fields: a title and an opaque tag passed through unchanged.
     */
    public static class ToolBarTitleSet {
        public String title;
        public Object tag;

        public ToolBarTitleSet(String title, Object tag) {
            this.title = title;
            this.tag = tag;
        }
    }

    public static void sendToolBarTitle(String title, Object tag) {
        EventBus.getInstance().post(new ToolBarTitleSet(title, tag));
    }

    /**
     * Marker message with no fields.
     */
    public static class UserLogOutAction {
    }

    public static void sendUserLogOutAction() {
        EventBus.getInstance().post(new UserLogOutAction());
    }


    /**
     * Marker message with no fields.
     */
    public static class ShowUpdateDialogAction {
    }

    public static void sendShowUpdateDialog() {
        EventBus.getInstance().post(new ShowUpdateDialogAction());
    }
}
