/*
 * Connects LoginActivity's views and click handlers once its layout is in place. The constructor
 * finds each required view in source, writes ivSelect and tvPhoneLogin into the activity and
 * attaches a debouncing listener to four views that forwards to the matching activity method. It
 * keeps the clicked views so that unbind can detach their listeners and drop every reference.
 * unbind may run once per binding.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These references exist only so unbind can remove the listeners later.
   */
  private View viewPhoneLogin;

  private View viewWechatLogin;

  private View viewTitleProtocol;

  private View viewProtocol;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookup throws if the id is missing from the layout or the view has a different
    // type, so a layout change shows up when the binding is made.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // tv_phone_login is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tvPhoneLogin' and method 'onPhoneLoginClick'");
    target.tvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    viewPhoneLogin = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not open phone
    // sign-in twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_wechat_login, "method 'onWechatLogin'");
    viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_protocol, "method 'onTvProtocol'");
    viewTitleProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_protocol, "method 'onProtocolClick'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.tvPhoneLogin = null;

    // Detaching the listeners stops clicks from reaching an activity whose fields have just been
    // set to null.
    viewPhoneLogin.setOnClickListener(null);
    viewPhoneLogin = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
    viewTitleProtocol.setOnClickListener(null);
    viewTitleProtocol = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
