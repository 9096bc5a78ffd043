/*
 * Collects the Alipay account, the real name and the SMS code, sends them through
 * CashWithdrawApi.bindAlipay, and closes the screen on success. The SMS code goes to the number
 * shown in tvPhoneNumber, which onCreate fills from the stored user. Once a code is sent, the tick
 * runnable counts the get-code button down from 60, posted on that button's own view, and
 * onDestroy removes it. Each request hands its Disposable to addDisposable and shows a loading
 * dialog that is dismissed on either outcome.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.User;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;

/**
 * Adds the Alipay account that withdrawals are paid to: the account, the holder's real name and the
 * SMS code sent to the user's bound phone. Reached from the withdraw screen, which shows the account
 * on return.
 */
public class AddTxAccountActivity extends CommonSecToolbarActivity {
    /**
     * Nothing in this class assigns these views, yet onCreate uses them right after
     * super.onCreate.
     */
    public EditText mEtAlipayAccout;
    public EditText mEtRealName;
    public EditText etCode;
    public View clearAlipay;
    public View clearName;
    public TextView tvPhoneNumber;
    public TextView btnAdd;
    public TextView tvGetCode;

    private final CashWithdrawApi api = new CashWithdrawApi();
    /**
     * Set to 60 when a code is sent and lowered by tick.
     */
    private int countdown;

    /** Counts the get-code button down once a second, then lets it send again. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With countdown 60 the button shows 60s, 59s … 1s, one second apart. On the next
            // tick, at 0, it gets its label back and is enabled again.
            if (countdown == 0) {
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
            } else {
                tvGetCode.setText(countdown + "s");
                countdown--;
                // Posting on the button's own view lets onDestroy cancel the pending tick with
                // removeCallbacks.
                tvGetCode.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        // Hands the layout and the toolbar title to the secondary-screen base through its extras
        // keys.
        extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_add_tx_account);
        extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_add_tx_account));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = User.getUser(this);
        // The user name is shown as the phone number and later read back from this view as the SMS
        // target. With no stored user the text is empty.
        tvPhoneNumber.setText(user == null ? "" : user.getUserName());
        showClearWhileFilled(mEtAlipayAccout, clearAlipay);
        showClearWhileFilled(mEtRealName, clearName);
    }

    private static void showClearWhileFilled(EditText editText, final View clear) {
        // Starts hidden because the listener reacts only to changes, not to text already present.
        clear.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for the setText in onViewClicked, so clearing a field hides its
                // button again.
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The view with id iv_clear_text clears the account; any other clicked view clears the real
     * name.
     */
    public void onViewClicked(View view) {
        (view.getId() == R.id.iv_clear_text ? mEtAlipayAccout : mEtRealName).setText("");
    }

    public void onClickGetCode() {
        String phone = tvPhoneNumber.getText().toString();
        LoadingDialog.showLoading(this, "获取短信验证码");
        // On error only the dialog closes and the button stays enabled, so the user can ask again.
        api.sendSmsCode(phone, "false", "49", new ResultCallback<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(Boolean sent, int code, String msg) {
                LoadingDialog.dismissLoading(AddTxAccountActivity.this);
                ToastUtil.show(getApplicationContext(), "短信验证码已发送");
                // Disabled before the countdown starts, so taps during it can't request another
                // code; tick enables it again at 0.
                tvGetCode.setEnabled(false);
                countdown = 60;
                // Run at once rather than posted, so 60s appears immediately.
                tick.run();
            }

            @Override
            public void onError(int code, String msg) {
                LoadingDialog.dismissLoading(AddTxAccountActivity.this);
            }
        });
    }

    /** The server checks the fields and the code; a refusal shows its message and keeps the screen. */
    public void onClickAdd() {
        LoadingDialog.showLoading(this, "正在添加...");
        // All three fields are trimmed, and nothing is validated on this side.
        api.bindAlipay(mEtAlipayAccout.getText().toString().trim(), mEtRealName.getText().toString().trim(),
                etCode.getText().toString().trim(), new ResultCallback<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(Boolean bound, int code, String msg) {
                        LoadingDialog.dismissLoading(AddTxAccountActivity.this);
                        ToastUtil.show(getApplicationContext(), "添加成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only closes the dialog; the fields keep their input for another try.
                        LoadingDialog.dismissLoading(AddTxAccountActivity.this);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops a countdown that is still posted, so tick never touches the button after the
        // screen is gone. The null check covers a button that was never set.
        if (tvGetCode != null) {
            tvGetCode.removeCallbacks(tick);
        }
        super.onDestroy();
    }
}
