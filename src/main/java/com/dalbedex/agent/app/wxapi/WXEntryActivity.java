package com.dalbedex.agent.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.wechat.WechatAuth;

/**
 * WeChat's callback screen: passes the sign-in's auth code, or its cancel, on to the login screen.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(WechatAuth.EXTRA_ERR_CODE, WechatAuth.ERR_USER_CANCEL) == WechatAuth.ERR_OK) {
            EventActions.sendWechatCodeCallBack(getIntent().getStringExtra(WechatAuth.EXTRA_CODE));
        } else {
            EventActions.sendWechatCodeCancelCallBack();
        }
        finish();
    }
}
