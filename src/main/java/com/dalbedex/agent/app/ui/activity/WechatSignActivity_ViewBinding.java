/*
 * Connects WechatSignActivity's package-private fields and click methods to its layout. Required
 * views are looked up by id and assigned to the fields, and the clear and save views get debounced
 * listeners that call onIvTitleCloseClick and onSaveModifyClick. Both listener views are kept in
 * fields so that unbind can detach them.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;

public class WechatSignActivity_ViewBinding implements Unbinder {
  private WechatSignActivity target;

  private View ivTitleCloseView;

  private View saveView;

  @UiThread
  public WechatSignActivity_ViewBinding(WechatSignActivity target, View view) {
    this.target = target;

    target.editText =
        Utils.findRequiredViewAsType(view, R.id.et_modify_nickname, "field 'editText'", EditText.class);
    target.tvNotice =
        Utils.findRequiredViewAsType(view, R.id.tv_notice_wechat_sign, "field 'tvNotice'", TextView.class);
    target.switchButton =
        Utils.findRequiredViewAsType(view, R.id.switch_button_order, "field 'switchButton'", AgentSwitchButton.class);
    // iv_title_close is both the ivTitleClose field and a click target, so one lookup serves both.
    // rtv_save_modify is only a click target and has no field.
    View view1 =
        Utils.findRequiredView(view, R.id.iv_title_close, "field 'ivTitleClose' and method 'onIvTitleCloseClick'");
    target.ivTitleClose = view1;
    ivTitleCloseView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvTitleCloseClick();
      }
    });
    view1 =
        Utils.findRequiredView(view, R.id.rtv_save_modify, "method 'onSaveModifyClick'");
    saveView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveModifyClick();
      }
    });
  }

  /**
   * Clears the target's fields and removes both listeners. The target reference is set to null
   * first, so a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    WechatSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.tvNotice = null;
    target.switchButton = null;
    target.ivTitleClose = null;

    ivTitleCloseView.setOnClickListener(null);
    ivTitleCloseView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
