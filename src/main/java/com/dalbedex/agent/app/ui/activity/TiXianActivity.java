/*
 * Lets the user withdraw money to a saved Alipay account. On creation it loads the withdrawable
 * balance and prefills it as the amount, and on every resume it reloads the payout account and
 * rebuilds the toolbar notice button. Applying first asks withdrawCheckApi whether an address is
 * on file, then converts the entered amount to cents and submits it through cashWithdrawApi,
 * closing the screen on success. loadAlipayInfo fills the alipayInfo field, and onClickApply will
 * not proceed until that field holds an account and a name. addDecimalLimit is a reusable watcher
 * that keeps a typed amount to at most two decimals.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.core.AccountPresenter;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.velnonex.common.util.ToastUtil;
import com.dalbedex.agent.app.data.AlipayInfo;
import com.dalbedex.agent.app.ui.BalanceApi;
import com.dalbedex.agent.app.ui.dialog.NoticeDialog;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;

/**
 * The layout and toolbar title are passed to the base class through buildIntentExtras, and
 * TiXianActivity_ViewBinding fills the BindView fields.
 */
public class TiXianActivity extends CommonSecToolbarActivity {

    @BindView(R.id.tixian_id_account_balance_amount)
    public TextView mTvBalanceAmount;

    @BindView(R.id.tixian_id_alipay_account)
    public TextView mTvAlipayAccount;

    @BindView(R.id.tixian_id_input_money)
    public EditText mEtInputMoney;

    @BindView(R.id.tv_tx_record)
    public TextView tvTxRecord;
    private CashWithdrawApi cashWithdrawApi;
    private BalanceApi balanceApi;
    /**
     * Null until loadAlipayInfo succeeds; while it is null or lacks an account or name,
     * onClickApply shows a toast and stops.
     */
    private AlipayInfo alipayInfo;
    private AccountPresenter withdrawCheckApi;
    /**
     * Built on the first click of the notice button and reused after that.
     */
    private NoticeDialog noticeDialog;

    /**
     * The APIs are created here rather than in onCreate, so they already exist when onCreate calls
     * loadBalance.
     */
    public TiXianActivity() {
        this.cashWithdrawApi = new CashWithdrawApi();
        this.balanceApi = new BalanceApi();
        this.withdrawCheckApi = new AccountPresenter(null);
    }

    @OnClick(R.id.tixian_id_add_alipay_account)
    public void addAlipayAccount() {
        Navigator.toAddAlipayAccount(this);
    }

    @OnClick(R.id.tixian_id_apply)
    public void onClickApply() {
        // These checks run before any network call, so no loading dialog appears in these cases.
        if (alipayInfo == null || UtilString.isBlank(alipayInfo.getAlipayAccount()) || UtilString.isBlank(alipayInfo.getAlipayName())) {
            ToastUtil.show(this, "请填写支付宝账号");
            return;
        }
        if (UtilString.isBlank(mEtInputMoney.getText().toString())) {
            ToastUtil.show(this, "提现金额不能为空！");
            return;
        }
        LoadingDialog.showLoading(this, "正在申请提现...");
        withdrawCheckApi.checkAddress(new DataCallback<BaseData<Boolean>>(this) {
            @Override
            public void onSuccess(BaseData<Boolean> data, int code, String msg) {
                // Only status 1 is acted on. The boolean data then says whether the user's address
                // is complete, and false sends the user to address settings instead of
                // withdrawing.
                if (data.getStatus() == 1) {
                    if (data.getData()) {
                        // amount is sent in cents
                        String amount = mEtInputMoney.getText().toString();
                        // Example: input 20.5 becomes 2050.0, and setScale(0) gives "2050".
                        // addDecimalLimit caps the input at two decimals, so the product is
                        // already whole and the HALF_DOWN rounding leaves it as it is.
                        BigDecimal decimal = new BigDecimal(amount).multiply(new BigDecimal(100));
                        amount = decimal.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                        cashWithdrawApi.applyWithdraw(amount,
                                alipayInfo.getAlipayAccount(),
                                alipayInfo.getAlipayName(), new ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean, int result, String msg) {
                                        LoadingDialog.dismissLoading(TiXianActivity.this);
                                        // Only result 1 counts as success: it sends the user-info
                                        // update action with false and closes the screen. Any
                                        // other result leaves the screen open with the dialog
                                        // gone.
                                        if (result == 1) {
                                            ToastUtil.show(getApplicationContext(), "提现成功！");
                                            EventActions.sendUserInfoUpdateAction(false);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(int onError, String msg) {
                                        LoadingDialog.dismissLoading(TiXianActivity.this);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // Registers the request's subscription with the activity
                                        // through addDisposable.
                                        TiXianActivity.this.addDisposable(disposable);
                                    }
                                });
                    } else {
                        LoadingDialog.dismissLoading(TiXianActivity.this);
                        ToastUtil.show(TiXianActivity.this, "提现前请完善用户地址");
                        Navigator.toAddressSetting(TiXianActivity.this);
                    }
                }
            }

            @Override
            public void onError(int result, String reason) {
                // The base DataCallback handling runs first, then the error toast, then the dialog
                // is dismissed.
                super.onError(result, reason);
                ToastUtils.showError(TiXianActivity.this, result);
                LoadingDialog.dismissLoading(TiXianActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The balance request is asynchronous, so its reply reaches mEtInputMoney after the next
        // line has attached the decimal watcher, and the watcher filters it.
        loadBalance();
        addDecimalLimit(mEtInputMoney);
        SpannableString content = new SpannableString(tvTxRecord.getText());
        // The span ends one character before the last ">>". For "Records >>", ">>" is at index 8,
        // so the end is 7 and "Records" is underlined without the space or the arrows. The text
        // must contain ">>" for this index to be valid.
        content.setSpan(new UnderlineSpan(), 0, tvTxRecord.getText().toString().lastIndexOf(">>") - 1, 0);
        tvTxRecord.setText(content);
    }

    @OnClick(R.id.tv_tx_record)
    public void onRecordClick() {
        Navigator.toTiXianRecord(this);
    }

    @Override
    protected void buildIntentExtras(Bundle extrasBuilder) {
        super.buildIntentExtras(extrasBuilder);
        extrasBuilder.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_cash_money));
        extrasBuilder.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_tixian);
    }

    private void loadBalance() {
        balanceApi.getWithdrawableAmount(new DataCallback<BaseData<String>>(TiXianActivity.this) {
            @Override
            public void onSuccess(BaseData<String> data, int result, String reason) {
                // On status 1 the full withdrawable amount becomes both the balance label and the
                // prefilled amount, with the cursor at its end. Other statuses leave both views
                // unchanged.
                if (data.getStatus() == 1) {
                    mTvBalanceAmount.setText(MoneyFormat.concat("可提现金额： ¥", data.getData()));
                    mEtInputMoney.setText(MoneyFormat.concat(data.getData()));
                    mEtInputMoney.setSelection(MoneyFormat.concat(mEtInputMoney.getText()).length());
                }
            }
        }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an account added on another screen, such as the one opened
        // by addAlipayAccount, shows up when the user comes back.
        loadAlipayInfo();
        setupNoticeView();
    }

    private void loadAlipayInfo() {
        cashWithdrawApi.getAlipayInfo(new DataCallback<AlipayInfo>(TiXianActivity.this) {
            public void onSuccess(AlipayInfo data, int result, String reason) {
                // Only result 1 replaces alipayInfo; on any other result it keeps its earlier
                // value, which may be null.
                if (result == 1) {
                    alipayInfo = data;
                    mTvAlipayAccount.setText(data.getAlipayAccount());
                }
            }
        });
    }

    private void setupNoticeView() {
        rightPart.setVisibility(View.VISIBLE);
        // setupNoticeView runs on every resume, so the notice layout is inflated into rightPart
        // only when it is not already there, which avoids adding a second copy.
        if (rightPart.findViewById(R.id.tv_notice) == null) {
            getLayoutInflater().inflate(R.layout.layout_notice_black, rightPart);
        }
        TextView tv = rightPart.findViewById(R.id.tv_notice);
        tv.setText("提现说明");
        // The listener is replaced on each resume, while the dialog is created only once and then
        // reused.
        rightPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeDialog == null) {
                    noticeDialog = new NoticeDialog(TiXianActivity.this, "提现说明");
                    noticeDialog.addItem("可提现金额：", "账户当前可提现的金额，每月21日将上月结算金额计入可提现金额中", 100L, true);
                    noticeDialog.addItem("提现时间：", "每月21-23号可申请提现，金额大于20元可以申请提现", 105L, true);
                    noticeDialog.addItem("打款时间: ", "每月24-25号示例公司工作人员会进行审核打款，可能会有1-2天的延迟，请耐心等待；可在提现记录中查询提现是否成功", 110L,true);
                }
                noticeDialog.show();

            }
        });
    }

    // keeps at most two decimal places and no leading zeros in the amount
    public static void addDecimalLimit(final EditText editText) {
        // Each setText below fires this watcher again. On that second pass the text is already
        // valid, so the corrections stop after one pass.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // The number of digits after the point is length - 1 - index of ".". For
                    // "12.345" that is 6 - 1 - 2 = 3, so the text is cut at index + 3 to "12.34"
                    // and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);

                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything other than "." is cut back to "0": "05"
                // becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
