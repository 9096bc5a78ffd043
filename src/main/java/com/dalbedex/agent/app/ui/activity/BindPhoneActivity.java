/*
 * Lets a user bind a phone number to the account identified by the "userId" intent extra and then
 * log in. Typing 11 or more characters triggers a registration check whose results are written
 * back into the activity's own intent as "hasUser" and "isRegister" extras. attemptLogin later
 * reads those extras, so the intent serves as shared state between the asynchronous check and the
 * login button. The get-code button requests an SMS and starts a 60-second countdown run by a
 * Handler and Runnable pair. Login first binds the phone, then fetches the user, and only then
 * opens the main screen.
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
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.velnonex.common.util.ToastUtil;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.BaseDialog;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends CommonSecondaryActivity {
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
    @BindView(R.id.tv_phone_bind_notice)
    public TextView tvPhoneNotice;

    private LoadingDialog loadingDialog;
    private long lastLoginClickTime;

    private CashWithdrawApi userService;

    public BindPhoneActivity() {
        this.userService = new CashWithdrawApi();
    }

    /**
     * Runs on every edit. Any text of 11 or more characters, including longer input, starts a
     * fresh server check.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() >= 11) {
                checkPhoneRegistered(s.toString());
            } else {
                // Hides the bound-account notice and clears "hasUser" so that a shortened number
                // does not later trigger the rebind confirmation dialog.
                tvPhoneNotice.setVisibility(View.GONE);
                getIntent().putExtra("hasUser", false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Drives the get-code button countdown on the main thread, one message per second. Starting
     * from 60, the ticks show "60s", "59s" … "1s". The next tick finds 0, restores the button
     * label, re-enables it and resets the counter to 60 for the next request.
     */
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (countdownSeconds == 0) {
                    mTvGetCode.setText("获取验证码");
                    mTvGetCode.setEnabled(true);
                    countdownSeconds = 60;
                } else {
                    mTvGetCode.setText(countdownSeconds + "s");
                    countdownSeconds--;
                    // Removes any pending tick before posting the next one, so only one delayed
                    // runnable is ever queued.
                    countdownHandler.removeCallbacks(countdownRunnable);
                    countdownHandler.postDelayed(countdownRunnable, 1000);
                }
            }
        }
    };

    /**
     * Only posts the tick message. The countdown logic stays in the handler.
     */
    private final Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            Message message = countdownHandler.obtainMessage();
            message.what = 1;
            message.obj = countdownSeconds;
            countdownHandler.sendMessage(message);
        }
    };

    /**
     * Seconds still to show. Each tick reads and changes this value; it is restored to 60 when the
     * countdown ends.
     */
    private int countdownSeconds = 60;

    private void startCountdown() {
        // The button stays disabled until the countdown reaches 0, which blocks repeat SMS
        // requests.
        mTvGetCode.setEnabled(false);
        // Posted with no delay, so "60s" appears at once.
        countdownHandler.post(countdownRunnable);
    }

    /**
     * Checks the inputs in this order: phone, then verification code, then invite code. The invite
     * code is required only while its box is visible, which the registration check arranges for
     * unregistered numbers. The first blank field shows a toast and stops.
     */
    private void attemptLogin() {
        final String phone = mEtPhone.getText().toString();
        final String code = mEtValidCode.getText().toString();
        final String inviteCode = mEtInviteCode.getText().toString();

        if (UtilString.isBlank(phone)) {
            ToastUtil.show(this, "请输入手机号码！");
            return;
        }

        if (UtilString.isBlank(code)) {
            ToastUtil.show(this, "请输入验证码");
            return;
        }

        if (mLlInviteCode.getVisibility() == View.VISIBLE && UtilString.isBlank(inviteCode)) {
            ToastUtil.show(this, "请输入邀请码！");
            return;
        }
        // Stores the submitted values on the intent alongside the registration flags.
        getIntent().putExtra("userName", phone);
        getIntent().putExtra("code", code);
        getIntent().putExtra("inviteCode", inviteCode);

        // "hasUser" is true when the last registration check returned status 1. In that case the
        // user must confirm that the number will be rebound before login runs.
        if (getIntent().getBooleanExtra("hasUser", false)) {
            CommonDialog.DialogBuilder dialog = new CommonDialog.DialogBuilder();
            dialog.setTitle(getString(R.string.title_wechat_bind_notice));
            dialog.setContent("确认登录后该手机号将绑定新微信，可直接使用新的微信号登录悦惠");
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确认登录");
            dialog.setPositiveListener(new BaseDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    loadingDialog.showWithTitle("正在登录...");
                    login(phone, code, inviteCode);
                }
            });
            dialog.build(this).show();
        } else {
            loadingDialog.showWithTitle("正在登录...");
            login(phone, code, inviteCode);
        }
    }

    /**
     * Attaches the phone watcher and pre-fills the invite code when the launching intent carries
     * one.
     */
    protected void setupInputs() {
        mEtPhone.addTextChangedListener(phoneTextWatcher);

        if (!StringUtil.isEmpty(getIntent().getStringExtra("inviteCode"))) {
            mEtInviteCode.setText(getIntent().getStringExtra("inviteCode"));
            // Tags the pre-filled invite code with true. checkPhoneRegistered reads this tag and
            // skips the "not registered" toast and invite box.
            mEtInviteCode.setTag(R.id.tag_extra, true);
        }
    }

    @OnClick(R.id.login_id_get_code)
    public void onClickGetCode() {
        String phone = mEtPhone.getText().toString();
        if (UtilString.isBlank(phone)) {
            ToastUtil.show(this, "请输入手机号码");
            return;
        }

        loadingDialog.showWithTitle("获取短信验证码");
        userService.sendSmsCode(phone, "true", "49", new ResultCallback<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                BindPhoneActivity.this.addDisposable(disposable);
            }

            @Override
            public void onSuccess(Boolean data, int status, String message) {
                loadingDialog.cancel();
                if (data) {
                    ToastUtil.show(getApplicationContext(), "短信验证码已发送");
                    startCountdown();
                }
            }

            @Override
            public void onError(int errorId, String errorResult) {
                loadingDialog.cancel();
            }
        });
    }

    @OnClick(R.id.login_id_btn)
    public void onClickLogin() {
        if (System.currentTimeMillis() - lastLoginClickTime > 2000) {
            lastLoginClickTime = System.currentTimeMillis();

            // 手机号登录
            attemptLogin();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be created before any click or network callback, since all of them show or cancel
        // this dialog.
        loadingDialog = new LoadingDialog(this);

        setupInputs();
    }

    @Override
    public void onDestroy() {
        // Drops queued countdown ticks so the handler does not touch views after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 手机号注册检查
     */
    private void checkPhoneRegistered(String phone) {
        // Sends the typed phone number and the "userId" extra to the checker. On error nothing
        // changes, so the flags from any earlier check remain.
        PhoneChecker.getInstance().checkPhone(phone, getIntent().getStringExtra("userId"), new ResultCallback<Integer>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                BindPhoneActivity.this.addDisposable(disposable);
            }

            @Override
            public void onSuccess(Integer data, int status, String message) {
                // Resets the invite box first; it is shown again only in the unregistered branch
                // below.
                mLlInviteCode.setVisibility(View.GONE);
                getIntent().putExtra("isRegister", data == 1);
                // data==1 marks the number as registered, and status==1 marks it as already
                // belonging to a user. attemptLogin reads "hasUser" to decide whether to confirm.
                getIntent().putExtra("hasUser", status == 1);

                if (data == 0) { //未注册
                    // A missing tag or a false tag means no invite code was pre-filled. Only then
                    // does the user see the toast and the required invite code box.
                    if (!(mEtInviteCode.getTag(R.id.tag_extra) instanceof Boolean)
                            || !((boolean) mEtInviteCode.getTag(R.id.tag_extra))) {
                        ToastUtil.show(BindPhoneActivity.this, "该手机号未注册");
                        mLlInviteCode.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (status == 1) {
                        tvPhoneNotice.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorId, String errorResult) {
            }
        });
    }

    @Override
    protected void buildIntentExtras(Bundle extras) {
        extras.putInt(KEY_CONTENT_VIEW_ID, R.layout.activity_bind_phone);
        extras.putString(KEY_TOOLBAR_TITLE, "");
        extras.putBoolean(KEY_STYLE_DARK, true);
        extras.putBoolean(KEY_STYLE_FIT_WINDOW, true);
    }

    /**
     * Binds the phone with the code, invite code and "userId" extra, then requests the user
     * record. A bind error only dismisses the dialog, which leaves the screen open so the user can
     * retry.
     */
    private void login(final String phone, String code, final String inviteCode) {
        loadingDialog.showWithTitle("正在登录...");
        userService.bindPhoneLogin(phone, code, inviteCode, getIntent().getStringExtra("userId"), "true", "49", new ResultCallback<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                BindPhoneActivity.this.addDisposable(disposable);
            }

            @Override
            public void onSuccess(String data, int status, String message) {
                userService.requestUserInfo(new ResultCallback<User>() {

                    @Override
                    public void onSuccess(User data, int status, String message) {
                        loadingDialog.cancel();
                        // With a null user or a "CLOSE" status, the dialog closes and the activity
                        // stays open without navigating.
                        if (data == null || "CLOSE".equals(data.getStatus())) {
                            return;
                        }
                        ToastUtil.show(BindPhoneActivity.this, "登录成功");
                        // Clears the cached product list pages before the main screen opens.
                        ProductListPageDao.getProductListPageDao(getApplicationContext()).removeProductListPages();
                        Navigator.startMain(BindPhoneActivity.this);
                        EventActions.sendGoMainActivity();
                        finish();
                    }

                    @Override
                    public void onError(int errorId, String errorResult) {
                        // A failed user fetch closes this screen without opening the main screen.
                        loadingDialog.cancel();
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        BindPhoneActivity.this.addDisposable(disposable);
                    }
                });
            }

            @Override
            public void onError(int errorId, String errorResult) {
                loadingDialog.cancel();
            }
        });
    }
}
