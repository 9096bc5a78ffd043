/*
 * Base activity that ties app-wide behavior into the activity lifecycle. It collects Rx
 * subscriptions and disposes them in onDestroy, closes itself when a user-logout event arrives,
 * hides the soft keyboard before finishing, and passes memory pressure on to Glide. The logout
 * listener is registered in onPostCreate, after subclass onCreate code has run.
 */
package com.velnonex.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;
import com.velnonex.common.util.KeyboardUtil;
import com.velnonex.common.util.Logger;

public class BaseActivity extends AppCompatActivity implements LifecycleHost {
    /**
     * Holds subscriptions added through addDisposable; clearing it in onDestroy disposes each one
     * and leaves the container usable.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected void addAction(ActionEvent actionEvent) {
        EventActions.addAction(this, actionEvent);
    }

    /**
     * Registers a listener that finishes this activity when a UserLogOutAction event is delivered;
     * onPostCreate calls it once per activity creation.
     */
    protected void registerLogOutAction() {
        Logger.log("BaseActivity", "onCreate: addAction UserLogOutAction");
        addAction(new ActionEvent<EventActions.UserLogOutAction>() {
            @Override
            public void onEvent(EventActions.UserLogOutAction event) {
                Logger.log("BaseActivity", "onEvent: finish  " + this);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the window still exists; the check skips the hide call when
        // no keyboard is shown.
        if (KeyboardUtil.isKeyboardShown(this)) {
            KeyboardUtil.hideKeyboard(this);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            Logger.log("onActivityResult", "onActivityResult: ");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        registerLogOutAction();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the whole Glide memory cache is dropped; the level is still
        // passed to Glide afterwards so that its own trimming also runs.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            com.bumptech.glide.Glide.get(this).clearMemory();
        }
        com.bumptech.glide.Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

}
