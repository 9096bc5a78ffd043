package com.dalbedex.agent.app.ui.dialog;

import android.content.Context;

import com.dalbedex.agent.app.action.EventActions;
import com.velnonex.common.util.EventBus;
import com.velnonex.common.dialog.CommonDialog;

/**
 * Asks once before a Taobao coupon or share: the user confirms the shop authorisation, and the
 * screen resumes the action of the button it names (EventActions.AuthorizeBack).
 */
public class LoginRequiredDialog extends CommonDialog {

    public LoginRequiredDialog(Context context, final int type) {
        super(context, new DialogBuilder().setTitle("淘宝授权").setContent("领券和分享淘宝商品需要先完成淘宝授权")
                .setNegativeText("取消").setPositiveText("去授权")
                .setPositiveListener(() -> EventBus.getInstance().post(new EventActions.AuthorizeBack(type))));
    }
}
