/*
 * Connects LoginPhoneActivity's inputs, the invite-code row and two buttons once its layout
 * exists. The constructor looks up each required view in source and writes the five fields into
 * the activity. It wraps the get-code and login views in debouncing listeners that call
 * onClickGetCode and onClickLogin. unbind clears the fields and listeners and may run only once.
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

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  private LoginPhoneActivity target;

  /**
   * Kept so unbind can detach the get-code listener.
   */
  private View viewGetCode;

  private View viewLogin;

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, so every one of these views
    // must be in the layout.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_id_phone, "field 'mEtPhone'", EditText.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.login_id_invite_code, "field 'mEtInviteCode'", EditText.class);
    target.mEtValidCode = Utils.findRequiredViewAsType(source, R.id.login_id_valid_code, "field 'mEtValidCode'", EditText.class);
    target.mLlInviteCode = Utils.findRequiredViewAsType(source, R.id.login_id_invite_code_container, "field 'mLlInviteCode'", LinearLayout.class);
    // login_id_get_code is both the mTvGetCode field and a click target, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.login_id_get_code, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.login_id_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    // Debouncing drops a rapid second tap before onClickGetCode runs. This is separate from the
    // activity's own two-second gate on login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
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
    LoginPhoneActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtInviteCode = null;
    target.mEtValidCode = null;
    target.mLlInviteCode = null;
    target.mTvGetCode = null;

    // Removing the listeners keeps taps from reaching an activity whose fields are now null.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
