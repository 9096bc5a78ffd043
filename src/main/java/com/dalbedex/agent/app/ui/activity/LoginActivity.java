/*
 * Runs the first sign-in screen, where a user either signs in through WeChat or moves on to phone
 * sign-in, and both routes require the agreement box (ivSelect's selected state) to be ticked.
 * onWechatLogin starts the WeChat request, and the answer comes back later as a WechatCodeCallBack
 * event that is registered in onPostCreate. That answer's code is exchanged through PhoneChecker.
 * Status 1 stores a token and calls requestLogin, which fetches the user, clears cached product
 * list pages, opens the main screen and finishes with result 101. Status 2 opens registration
 * instead, and events for cancel, going to main and log-out close or tidy the screen.
 */
package com.dalbedex.agent.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.velnonex.common.util.ToastUtil;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.ui.dialog.LoginCheckDialog;
import com.velnonex.common.BaseActivity;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;
import com.velnonex.common.data.User;
import com.velnonex.common.util.DebugLog;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.ViewHelper;
import com.velnonex.common.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the request object that requestLogin uses, created once per activity instance.
     */
    private CashWithdrawApi loginService = new CashWithdrawApi();

    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;

    @BindView(R.id.iv_select)
    ImageView ivSelect;

    /**
     * Runs only after a WeChat code has been turned into a stored token, so the user request goes
     * out with that token in place. A null user or a status of "CLOSE" dismisses the loading
     * dialog and leaves the screen open. An error dismisses the dialog and closes the screen.
     */
    private void requestLogin() {
        loginService.requestUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user, int statusCode, String msg) {
                LoadingDialog.dismissLoading(LoginActivity.this);
                if (user != null) {
                    if("CLOSE".equals(user.getStatus())){
                        return;
                    }
                    ToastUtil.show(LoginActivity.this, "登录成功");

                    CashWithdrawApi.handleLoginSuccess();

                    // 删除产品列表数据
                    ProductListPageDao productListPageDao = ProductListPageDao.getProductListPageDao(getApplication());
                    productListPageDao.removeProductListPages();

                    Navigator.toMain(LoginActivity.this);
                    // The result has to be set before finish() for a caller that started this
                    // screen for a result to receive 101.
                    LoginActivity.this.setResult(101);
                    LoginActivity.this.finish();
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable aDisposable) {
                // Hands each request's subscription to the activity's addDisposable, so the
                // request is tied to this screen's disposables.
                addDisposable(aDisposable);
            }

            @Override
            public void onError(int statusCode, String msg) {
                LoadingDialog.dismissLoading(LoginActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void registerLogOutAction() {
        // Each UserLogOutAction event finishes this screen, and LoginPhoneActivity sends one after
        // its own successful sign-in.
        addAction(new ActionEvent<EventActions.UserLogOutAction>() {

            @Override
            public void onEvent(EventActions.UserLogOutAction action) {
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * Every route out of the screen passes through here: the success path, the error path and the
     * event handlers. Each exit is logged before the normal finish runs.
     */
    @Override
    public void finish() {
        Logger.log("LoginActivity", "finish: ");
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewHelper.setupWindow(getWindow());

        setContentView(R.layout.activity_login_wechat);
        // Must follow setContentView, because LoginActivity_ViewBinding looks the views up in the
        // layout that is now set. It fills ivSelect and tvPhoneLogin and attaches the four click
        // handlers.
        ButterKnife.bind(this);

        SpannableString spannableString = new SpannableString(tvPhoneLogin.getText());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline stops before the trailing ">>" marker, but it is measured from index 0 of
        // the original text, so this only lines up when ">>" and its spaces come at the end. For
        // example, "Sign in by phone >>" (19 chars) becomes "Sign in by phone" (16), so the span
        // covers 0–16 and " >>" stays plain.
        int end = tvPhoneLogin.getText().toString().replace(">>", "").trim().length();
        spannableString.setSpan(underlineSpan, 0, end, 0);
        tvPhoneLogin.setText(spannableString);

        // The agreement starts out ticked, so both sign-in buttons work until the user clears it
        // through onProtocolClick.
        ivSelect.setSelected(true);

        // When sign-in is not allowed, LoginCheckDialog is shown over the screen, but the screen
        // itself is still fully built behind it.
        if(!AgentHelper.isLoginAllowed(getApplicationContext())){
            LoginCheckDialog loginCheckDialog = new LoginCheckDialog(this);
            loginCheckDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_phone_login)
    public void onPhoneLoginClick() {
        if (!ivSelect.isSelected()) {
            ToastUtil.show(this, "请阅读并同意用户隐私协议");
            return;
        }
        Navigator.toPhoneLogin(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Dismisses the dialog shown by onWechatLogin when the WeChat request is cancelled, so the
        // spinner does not stay up.
        addAction(new ActionEvent<com.dalbedex.agent.app.action.EventActions.WechatCodeCancelCallBack>() {
            @Override
            public void onEvent(com.dalbedex.agent.app.action.EventActions.WechatCodeCancelCallBack actionBack) {
                LoadingDialog.dismissLoading(LoginActivity.this);
            }
        });
        addAction(new ActionEvent<com.dalbedex.agent.app.action.EventActions.WechatCodeCallBack>() {
            @Override
            public void onEvent(com.dalbedex.agent.app.action.EventActions.WechatCodeCallBack actionBack) {
                if (actionBack.getType() == 1) return; // a share's answer carries no sign-in code
                DebugLog.log("--- \nLoginActivityonEvent: " + getLifecycle().getCurrentState());
                String msg = "onEvent: " + getLifecycle().getCurrentState() ;
                // Accepts a code only while the lifecycle is CREATED, STARTED or RESUMED. A code
                // that arrives in INITIALIZED or DESTROYED is dropped, so no request, dialog call
                // or navigation is run from a screen that is gone.
                if(getLifecycle().getCurrentState() == Lifecycle.State.STARTED
                        || getLifecycle().getCurrentState() == Lifecycle.State.CREATED
                        || getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                     // Exchanges the one-time WeChat code for either a token or registration data,
                     // which the branches below handle.
                     PhoneChecker.getInstance().loginByWechatCode(actionBack.getCode(), new ResultCallback<String>() {
                         @Override
                         public void onSubscribe(io.reactivex.disposables.Disposable aDisposable) {
                             addDisposable(aDisposable);
                         }

                         @Override
                         public void onSuccess(String data, int code, String msg) {
                             LoadingDialog.dismissLoading(LoginActivity.this);
                             // Status 1 means data is a token, which is stored before the user is
                             // fetched. Status 2 means data is converted into a JSON map of strings,
                             // and its userId and inviteCode open registration. Other codes do
                             // nothing.
                             if (code == 1) {
                                 User.setToken(AppContext.getContext(), data);
                                 requestLogin();
                             } else if (code == 2){
                                 String str = MoneyFormat.concat(data);
                                 Gson gson = new Gson();
                                 Type type = new TypeToken<Map<String, String>>() {
                                 }.getType();
                                 // Gson returns null for empty input, and the null check then
                                 // skips navigation. A key missing from the map is passed on as
                                 // null.
                                 Map<String, String> map = gson.fromJson(str, type);
                                 if (map != null) {
                                     Navigator.toRegister(LoginActivity.this, map.get("userId"), map.get("inviteCode"));
                                 }
                             }
                         }

                         @Override
                         public void onError(int statusCode, String msg) {
                             LoadingDialog.dismissLoading(LoginActivity.this);
                             // A refusal's own message is shown already; -1 is no answer at all.
                             if (statusCode == -1) {
                                 ToastUtil.show(LoginActivity.this, "登录失败");
                             }
                         }
                     });
                }
            }
        });
        // Any GoMainActivity event closes this screen.
        addAction(new ActionEvent<com.dalbedex.agent.app.action.EventActions.GoMainActivity>() {
            @Override
            public void onEvent(com.dalbedex.agent.app.action.EventActions.GoMainActivity action) {
                finish();
            }
        });

    }

    /**
     * Flips the agreement state that both sign-in buttons check before doing anything.
     */
    @OnClick(R.id.rl_protocol)
    public void onProtocolClick() {
        ivSelect.setSelected(!ivSelect.isSelected());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so this check repeats each time, not
        // only when the screen is created.
        if(!AgentHelper.isStartAllowed(this)){
            Navigator.toStartPage(this);
        }
    }

    @OnClick(R.id.rtv_wechat_login)
    public void onWechatLogin() {
        if (!ivSelect.isSelected()) {
            ToastUtil.show(this, "请阅读并同意用户隐私协议");
            return;
        }
        // The spinner is shown only when the WeChat request actually starts. It is later dismissed
        // by the cancel event or by the code exchange's callbacks.
        if (PhoneChecker.getInstance().requestWechatAuth(getApplicationContext())) {
            LoadingDialog.showLoading(this, "正在登录...");
        }
    }

    @OnClick(R.id.tv_title_protocol)
    public void onTvProtocol() {
        Intent intent = new Intent();
        String url = "http://agent.example/static/app/agreement.html";
        url = MoneyFormat.concat(url);
        intent.putExtra("url", url);
        intent.putExtra("title", "用户隐私协议");
        // CLEAR_TOP reuses an existing ProtcolActivity in the task and removes the activities
        // above it, rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, ProtcolActivity.class);
        startActivity(intent);
    }

}
