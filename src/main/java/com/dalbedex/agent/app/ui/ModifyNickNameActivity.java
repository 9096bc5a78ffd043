/*
 * Lets the user edit their nickname and save it. The field starts with the stored user's nickname
 * and is held to 15 characters as text changes. The clear icon shows only while the field has
 * text. Saving sends the text through SessionTracker.modifyUserInfo, and only a reply with status
 * 1 and data true counts as success. On success the screen toasts, logs an analytics event, starts
 * a user-info reload that broadcasts an update when it arrives, and closes.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.SessionTracker;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;

public class ModifyNickNameActivity extends CommonSecToolbarActivity {

    @BindView(R.id.et_modify_nickname)
    EditText etModifyNickname;
    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;


    @Override
    protected void buildIntentExtras(Bundle args) {
        super.buildIntentExtras(args);
        // The base activity receives the layout and toolbar title through the extras bundle, under
        // its own keys.
        args.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_motify_nickname);
        args.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_setting));
    }

    @OnClick(R.id.iv_title_close)
    public void onClearTextClicked() {
        // Setting empty text fires the watcher's afterTextChanged, which then hides this icon.
        etModifyNickname.setText("");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etModifyNickname.setText(User.getUser(this).getNickName());
        // Moves the cursor to the end of the prefilled nickname so typing appends to it.
        etModifyNickname.setSelection(MoneyFormat.concat(etModifyNickname.getText())
                .length());
        etModifyNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled, so the default editor behaviour is
                // skipped. This happens for IME action buttons, which arrive with a null event,
                // and for the Enter and Space keys.
                return event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_SPACE;
            }
        });
        etModifyNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = etModifyNickname.getText();
                int len = editable.length();

                // A paste that makes 18 characters with the cursor at 18 is cut to the first 15,
                // and the cursor is clamped from 18 to 15. The setText call below runs this
                // watcher again, but the length is then 15, so the cut happens only once.
                if (len > 15) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 15);
                    etModifyNickname.setText(newStr);
                    // The editable is read again because setText replaced the content the old
                    // reference pointed to.
                    editable = etModifyNickname.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift as text appears.
                ivTitleClose.setVisibility(StringUtil.isEmpty(etModifyNickname.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        });


    }

    @OnClick(R.id.rtv_save_modify)
    public void onSaveModifyClicked() {
        // Blank input never reaches the server; a toast asks for a nickname instead.
        if (StringUtil.isEmpty(etModifyNickname.getText())) {
            ToastUtil.show(this, "请输入昵称");
            return;
        }
        SessionTracker.modifyUserInfo(null,
                etModifyNickname.getText().toString(), new DataCallback<BaseData<Boolean>>(this) {
                    @Override
                    public void onSuccess(BaseData<Boolean> booleanBaseData, int type, String msg) {
                        // A reply counts as failure unless the status is 1 and the data is true.
                        if (booleanBaseData.getStatus() != 1 || !booleanBaseData.getData()) {
                            ToastUtil.show(ModifyNickNameActivity.this, "修改失败");
                            return;
                        }
                        ToastUtil.show(ModifyNickNameActivity.this, "修改成功");
                        Analytics.onEvent(AppContext.getContext(),"Setup_nickname_Modify");
                        // Reloads the user so that other screens hear of the new nickname through
                        // the update action.
                        new CashWithdrawApi().requestUserInfo(new com.velnonex.common.ResultCallback<User>() {
                            @Override
                            public void onSuccess(User user, int type, String msg) {
                                EventActions.sendUserInfoUpdateAction();
                            }
                        });
                        // Finishes right away without waiting for the reload, whose callback is not
                        // tied to this screen, so it still tells the others when the screen is gone.
                        ModifyNickNameActivity.this.finish();

                    }
                });
    }

}
