/*
 * Runs the launch flow. onCreate goes fullscreen, sets the splash layout and starts a one-second
 * timer. When the timer fires, a stored user with a non-blank token triggers
 * CashWithdrawApi.checkLogin. A passing check requests the APPLAUNCH ad, opens the ad or the main
 * screen and closes this screen one second later. A missing user or token, a failed check or a
 * timer error opens login instead, and every RxJava subscription is handed to addDisposable.
 */
package com.dalbedex.agent.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.BaseActivity;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;
import com.velnonex.common.data.User;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Instance used for the login check and the ad request. onLaunch and onLoginChecked are called
     * statically on the class.
     */
    private CashWithdrawApi adManager = new CashWithdrawApi();

    /**
     * Posts the finish 1000 ms later on ll_container's handler, so the next screen starts before
     * the splash closes. It needs the splash layout to be set.
     */
    private void finishAfterDelay() {
        findViewById(R.id.ll_container).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1 * 1000);
    }

    private void loadSplashAd() {
        adManager.checkLogin(this, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value, int code, String msg) {
                if (value) {
                    adManager.loadAd("PUBLISH", "APPLAUNCH", new ResultCallback<AdInfo>() {
                        @Override
                        public void onSuccess(AdInfo value, int code, String msg) {
                            // Result code 1 opens the ad screen with the returned AdInfo. Any
                            // other code goes straight to main.
                            if (code == 1) {
                                Navigator.toAd(SplashActivity.this, value);
                            } else {
                                Navigator.toMain(SplashActivity.this);
                            }
                            finishAfterDelay();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A failed ad load still reaches the main screen, and it closes the
                            // splash the same way as a success.
                            Navigator.toMain(SplashActivity.this);
                            finishAfterDelay();
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            SplashActivity.this.addDisposable(disposable);
                        }
                    });
                    // Called right after loadAd returns, before the ad result arrives, and only
                    // when the login check passed.
                    CashWithdrawApi.onLoginChecked();
                } else {
                    // Unlike the ad and main paths, the login paths do not schedule a finish here.
                    Navigator.toLogin(SplashActivity.this);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Navigator.toLogin(SplashActivity.this);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                SplashActivity.this.addDisposable(disposable);
            }
        });
    }

    @Override
    protected void registerLogOutAction() {
        // A logout event also closes the splash after the one-second delay.
        addAction(new ActionEvent<EventActions.UserLogOutAction>() {
            @Override
            public void onEvent(EventActions.UserLogOutAction action) {
                finishAfterDelay();
            }
        });
    }

    @SuppressLint("CheckResult")
    protected void scheduleLaunch() {
        addDisposable(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long ignored) throws Exception {
                        // Both must hold: a user record exists and its token is not blank. A saved
                        // user with an empty token goes to login.
                        if (User.getUser(SplashActivity.this.getApplication()) != null && !UtilString.isBlank(User.getToken(SplashActivity.this.getApplication()))) {
                            loadSplashAd();
                        } else {
                            Navigator.toLogin(SplashActivity.this);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A timer error goes to login rather than leaving the user on the splash.
                        throwable.printStackTrace();
                        Navigator.toLogin(SplashActivity.this);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 404 finishes the splash; other results leave it open.
        if (requestCode == 404) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the splash layout is first drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        scheduleLaunch();
        // Runs right after the timer is scheduled, before any choice between login, ad or main.
        CashWithdrawApi.onLaunch();
    }
}
