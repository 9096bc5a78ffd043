/*
 * Edits the user's WeChat account and an on/off flag that is saved with it. On creation initViews
 * attaches the listeners and asks WechatSignPresenter to load the current settings. Saving sends
 * the agent id, the switch state as text and the entered account. The activity itself is the
 * presenter's ResultCallback, so replies to both loading and saving arrive in onSuccess or
 * onError, and save replies are recognised by the reason string "saveWxInfoSet".
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.data.WXInfo;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.ToastUtil;

/**
 * 微信号设置
 */

public class WechatSignActivity extends CommonSecToolbarActivity implements AgentSwitchButton.CheckedChangeListener, ResultCallback {

    @BindView(R.id.et_modify_nickname)
    EditText editText;

    @BindView(R.id.tv_notice_wechat_sign)
    TextView tvNotice;

    @BindView(R.id.switch_button_order)
    AgentSwitchButton switchButton;

    @BindView(R.id.iv_title_close)
    View ivTitleClose;

    /**
     * Receives this activity as its callback, so its replies come back to onSuccess and onError.
     */
    WechatSignPresenter presenter;

    public WechatSignActivity() {
        presenter = new WechatSignPresenter(this);
    }

    @Override
    protected void buildIntentExtras(Bundle extrasBuilder) {
        super.buildIntentExtras(extrasBuilder);
        extrasBuilder.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_setting_wechat_sgin));
        extrasBuilder.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_wechat_sign);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews attaches the listeners and starts loading the current settings.
        initViews();
        // afterInitViews has an empty body, so nothing more happens at creation.
        afterInitViews();
    }

    @OnClick(R.id.iv_title_close)
    public void onIvTitleCloseClick() {
        // Clearing the text also hides this button, through the watcher set up in initViews.
        editText.setText("");
    }

    @OnClick(R.id.rtv_save_modify)
    public void onSaveModifyClick() {
        // The switch state is sent as the string "true" or "false".
        presenter.saveWxInfo(User.getAgentId(this), switchButton.isChecked() + "", editText.getText().toString());
    }

    /**
     * Switch changes take effect only when the user saves.
     */
    @Override
    public void onCheckedChanged(AgentSwitchButton view, boolean isChecked) {

    }

    private void initViews() {
        switchButton.setOnCheckedChangeListener(this);
        presenter.loadWxInfo();
        // This runs before the load reply arrives, so the cursor goes to the end of whatever the
        // field holds at this moment.
        editText.setSelection(MoneyFormat.concat(editText.getText()).length());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled. An action with no key event, and the
                // Enter and Space keys, are consumed; other keys keep the default handling.
                return event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        event.getKeyCode() == KeyEvent.KEYCODE_SPACE;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field has text.
                ivTitleClose.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void afterInitViews() {

    }

    @Override
    public void onSuccess(Object data, int state, String reason) {
        // Replies that are not BaseData are ignored.
        if (data instanceof BaseData) {
            BaseData response = (BaseData) data;
            if (response.getStatus() == 1) {
                // A successful save shows a toast and finishes the screen; the checks below still
                // run for that same reply.
                if ("saveWxInfoSet".equals(reason)) {
                    ToastUtil.show(this, "微信号设置成功");
                    finish();
                }
                if (response.getData() instanceof WXInfo) {
                    editText.setText(((WXInfo) response.getData()).getWxAccount());
                    // parseBoolean gives true only for "true", ignoring case, so null or any other
                    // value turns the switch off.
                    switchButton.setChecked(Boolean.parseBoolean(((WXInfo) response.getData()).getAseeStatus()));
                }
                // The notice is hidden on status 1 and shown when the status is anything else or
                // the request fails.
                tvNotice.setVisibility(View.GONE);
            } else {
                tvNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int errorCode, String reason) {
        // Only a failed save shows a toast; a failed load just shows the notice.
        if ("saveWxInfoSet".equals(reason)) {
            ToastUtil.show(this, "微信号设置失败");
        }
        tvNotice.setVisibility(View.VISIBLE);
    }
}
