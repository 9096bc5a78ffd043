/*
 * Runs phone-number sign-in with an SMS code. Typing 11 or more characters asks the server whether
 * the number is registered and shows the invite-code row for numbers that are not. The get-code
 * button requests an SMS and then starts a 60-second countdown, driven by a Handler and a Runnable
 * that share the countdown field. The login button, limited to one attempt every two seconds,
 * checks the fields and signs in. A successful sign-in clears cached product list pages, sends a
 * UserLogOutAction so LoginActivity closes, opens the main screen and finishes.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.velnonex.common.util.ToastUtil;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;
import com.velnonex.common.data.User;
import com.velnonex.common.util.Logger;
import com.velnonex.common.widget.LoadingDialog;

public class LoginPhoneActivity extends CommonSecToolbarActivity {
    @BindView(R.id.login_id_phone)
    public EditText mEtPhone;
    @BindView(R.id.login_id_invite_code)
    public EditText mEtInviteCode;
    @BindView(R.id.login_id_valid_code)
    public EditText mEtValidCode;
    @BindView(R.id.login_id_invite_code_container)
    public LinearLayout mLlInviteCode;
    @BindView(R.id.login_id_get_code)
    public TextView mTvGetCode;

    /**
     * Starts at 0, so the first tap always passes the two-second gate.
     */
    private long lastClickTime;

    private CashWithdrawApi loginService = new CashWithdrawApi();

    @OnClick(R.id.login_id_btn)
    public void onClickLogin() {
        long currentTime = System.currentTimeMillis();
        // The gate moves only when a tap is accepted. After an accepted tap at t, a tap at t+1500
        // ms is ignored and one at t+2500 ms goes through.
        if (currentTime - lastClickTime > 2 * 1000) {
            lastClickTime = currentTime;
            attemptLogin();
        }
    }

    private void attemptLogin() {
        String phone = mEtPhone.getText().toString();
        String validCode = mEtValidCode.getText().toString();
        String inviteCode = mEtInviteCode.getText().toString();
        if (UtilString.isBlank(phone)) {
            ToastUtil.show(this, "请输入手机号码！");
            return;
        }
        if (UtilString.isBlank(validCode)) {
            ToastUtil.show(this, "请输入验证码");
            return;
        }
        // The invite code is required only while its row is visible, which
        // checkInviteCodeVisibility decides. Otherwise the possibly empty text is still sent.
        if (mLlInviteCode.getVisibility() == View.VISIBLE) {
            if (UtilString.isBlank(inviteCode)) {
                ToastUtil.show(this, "请输入邀请码！");
                return;
            }
        }
        LoadingDialog.showLoading(this, "正在登录...");
        loginService.loginByPhone(phone, validCode, inviteCode, null, "true", "49", new ResultCallback<User>() {
            @Override
            public void onSuccess(User user, int statusCode, String msg) {
                LoadingDialog.dismissLoading(LoginPhoneActivity.this);
                if (user != null) {
                    if("CLOSE".equals(user.getStatus())){
                        return;
                    }
                    ToastUtil.show(LoginPhoneActivity.this, "登录成功");
                    CashWithdrawApi.handleLoginSuccess();


                    // 删除产品列表数据
                    ProductListPageDao productListPageDao = ProductListPageDao.getProductListPageDao(getApplication());
                    productListPageDao.removeProductListPages();
                    // LoginActivity's log-out handler answers this event by finishing, so the
                    // WeChat screen behind this one closes as well.
                    EventActions.sendUserLogOutAction();

                    Navigator.toMain(LoginPhoneActivity.this);
                    LoginPhoneActivity.this.finish();
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable aDisposable) {
                addDisposable(aDisposable);
            }

            @Override
            public void onError(int statusCode, String msg) {
                // On error only the dialog goes away, so the user can retry once the two-second
                // gate allows it.
                LoadingDialog.dismissLoading(LoginPhoneActivity.this);
            }
        });
    }

    @Override
    protected void buildIntentExtras(Bundle intentExtras) {
        // These keys tell the base class which layout and toolbar style to build. The fields bound
        // from R.layout.activity_login depend on this.
        intentExtras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_login);
        intentExtras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, "");
        intentExtras.putBoolean(CommonSecondaryActivity.KEY_STYLE_DARK, true);
        intentExtras.putBoolean(CommonSecondaryActivity.KEY_STYLE_FIT_WINDOW, true);
    }

    /**
     * Each tick with what == 1 shows the remaining seconds, decrements the counter and schedules
     * the next tick one second later. Starting from 60, the button shows "60s" through "1s". The
     * tick after that sees 0, restores the label, re-enables the button and resets to 60 for the
     * next request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (countdown == 0) {
                    mTvGetCode.setText("获取验证码");
                    mTvGetCode.setEnabled(true);
                    countdown = 60;
                } else {
                    mTvGetCode.setText(countdown + "s");
                    countdown--;
                    // Removing the callback before posting again keeps at most one tick pending.
                    handler.removeCallbacks(countdownRunnable);
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        }
    };

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = countdown;
            handler.sendMessage(msg);
        }
    };

    /**
     * Shared by the handler and the runnable, and both run on the looper the Handler was created
     * on.
     */
    private int countdown = 60;

    /**
     * Disabling the button first means no second SMS request, and so no second countdown, can
     * start before the reset.
     */
    private void startCountdown() {
        mTvGetCode.setEnabled(false);
        handler.post(countdownRunnable);
    }

    @Override
    public void finish() {
        Logger.log("LoginActivity", "finish: ");
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so none updates mTvGetCode after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.login_id_get_code)
    public void onClickGetCode() {
        String phone = mEtPhone.getText().toString();
        if (UtilString.isBlank(phone)) {
            ToastUtil.show(this, "请输入手机号码");
            return;
        }
        LoadingDialog.showLoading(this, "获取短信验证码");
        loginService.sendSmsCode(phone, "true", "49", new ResultCallback<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable aDisposable) {
                addDisposable(aDisposable);
            }

            @Override
            public void onSuccess(Boolean aBoolean, int statusCode, String msg) {
                LoadingDialog.dismissLoading(LoginPhoneActivity.this);
                // The countdown starts only when the server reports that the SMS was sent.
                // Otherwise the button stays enabled.
                if (aBoolean) {
                    ToastUtil.show(getApplicationContext(), "短信验证码已发送");
                    startCountdown();
                }

            }

            @Override
            public void onError(int statusCode, String msg) {
                LoadingDialog.dismissLoading(LoginPhoneActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having set the layout and bound the fields, because mEtPhone is
        // used here.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires a registration check on every change while the text has 11 or more
                // characters. Typing the 11th digit sends one check, and each later edit sends
                // another. Shorter text leaves the row as it was.
                if(charSequence.toString().length() >= 11){
                    checkInviteCodeVisibility(charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        addAction(new ActionEvent<com.dalbedex.agent.app.action.EventActions.GoMainActivity>() {
            @Override
            public void onEvent(com.dalbedex.agent.app.action.EventActions.GoMainActivity action) {
                finish();
            }
        });

        // Dismisses a loading dialog when a WeChat cancel event reaches this screen.
        addAction(new ActionEvent<com.dalbedex.agent.app.action.EventActions.WechatCodeCancelCallBack>() {
            @Override
            public void onEvent(com.dalbedex.agent.app.action.EventActions.WechatCodeCancelCallBack actionBack) {
                LoadingDialog.dismissLoading(LoginPhoneActivity.this);
            }
        });

    }

    private void checkInviteCodeVisibility(String phone){
        loginService.checkPhoneRegistered(phone, "49", new ResultCallback<Boolean>() {


            @Override
            public void onSuccess(Boolean aBoolean, int statusCode, String msg) {
                // A registered number hides the invite-code row and an unregistered one shows it.
                // Errors leave the row unchanged.
                mLlInviteCode.setVisibility(aBoolean?View.GONE:View.VISIBLE);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable aDisposable) {
                addDisposable(aDisposable);
            }

            @Override
            public void onError(int statusCode, String msg) {

            }
        });

    }

}
