package com.dalbedex.agent.app.ui.dialog;

import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;

public class ToastStyleClickedPop extends android.widget.PopupWindow implements GenericLifecycleObserver {

    private AppCompatActivity activity;
    private CompositeDisposable cleanable = new CompositeDisposable();

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is handled: cleanable is disposed, a popup still showing is dismissed, then
        // this observer unregisters itself from the owner's lifecycle.
        if(event== Lifecycle.Event.ON_DESTROY){
            cleanable.dispose();
            if(isShowing()){
                dismiss();
            }
            source.getLifecycle().removeObserver(this);
        }
    }
}
