package com.dalbedex.agent.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.wechat.WechatAuth;

/**
 * WeChat's callback screen: passes the sign-in's auth code, a sent share, or a cancel on to the app's screens.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean ok = getIntent().getIntExtra(WechatAuth.EXTRA_ERR_CODE, WechatAuth.ERR_USER_CANCEL) == WechatAuth.ERR_OK;
        if (ok && getIntent().getIntExtra(com.dalbedex.wechat.WechatShare.EXTRA_COMMAND, 0) == com.dalbedex.wechat.WechatShare.COMMAND_SHARE) {
            // a share was sent (type 1): the sharing screen finishes, the sign-in listeners ignore it
            EventActions.sendWechatCodeCallBack(1);
        } else if (ok) {
            EventActions.sendWechatCodeCallBack(getIntent().getStringExtra(WechatAuth.EXTRA_CODE));
        } else {
            EventActions.sendWechatCodeCancelCallBack();
        }
        finish();
    }
}
