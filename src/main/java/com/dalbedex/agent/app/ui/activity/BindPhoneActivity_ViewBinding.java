/*
 * Binds BindPhoneActivity's fields to its layout views and connects the get-code and login views
 * to the activity's click methods through debouncing listeners.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewGetCode;

  private View viewLogin;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_id_phone, "field 'mEtPhone'", EditText.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.login_id_invite_code, "field 'mEtInviteCode'", EditText.class);
    target.mEtValidCode = Utils.findRequiredViewAsType(source, R.id.login_id_valid_code, "field 'mEtValidCode'", EditText.class);
    target.mLlInviteCode = Utils.findRequiredViewAsType(source, R.id.login_id_invite_code_container, "field 'mLlInviteCode'", LinearLayout.class);
    // One view serves as both the mTvGetCode field and the onClickGetCode click target.
    view = Utils.findRequiredView(source, R.id.login_id_get_code, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.login_id_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
    target.tvPhoneNotice = Utils.findRequiredViewAsType(source, R.id.tv_phone_bind_notice, "field 'tvPhoneNotice'", TextView.class);
    // The login button is not stored on the activity. It is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.login_id_btn, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtInviteCode = null;
    target.mEtValidCode = null;
    target.mLlInviteCode = null;
    target.mTvGetCode = null;
    target.tvPhoneNotice = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
