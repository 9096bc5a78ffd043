/*
 * Binds LoginCheckDialog's three text views (message, agree and decline) into its fields. The
 * dialog sets its own click listeners, so unbind only clears the fields, and it refuses a second
 * call.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class LoginCheckDialog_ViewBinding implements Unbinder {
  private LoginCheckDialog target;

  @UiThread
  public LoginCheckDialog_ViewBinding(LoginCheckDialog target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or is not a TextView, and the message names the
    // field.
    target.mCenter = Utils.findRequiredViewAsType(source, R.id.check_login_text, "field 'mCenter'", TextView.class);
    target.mAgree = Utils.findRequiredViewAsType(source, R.id.check_login_agree, "field 'mAgree'", TextView.class);
    target.mNoAgree = Utils.findRequiredViewAsType(source, R.id.check_login_no_agree, "field 'mNoAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenter = null;
    target.mAgree = null;
    target.mNoAgree = null;
  }
}
