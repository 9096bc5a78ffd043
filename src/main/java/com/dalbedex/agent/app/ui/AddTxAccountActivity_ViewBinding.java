/*
 * Binds views from an inflated layout into the fields of AddTxAccountActivity and wires debounced
 * click handlers to four of them. The constructor looks up each view by id and assigns it to the
 * activity. It also keeps its own reference to every clickable view, so unbind can detach those
 * listeners after the activity's fields have been nulled. unbind clears the activity's fields
 * first and then the listeners, and it may run only once.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class AddTxAccountActivity_ViewBinding implements Unbinder {
  private AddTxAccountActivity target;

  /**
   * Private copies of the clickable views; unbind needs them to remove listeners because the
   * target's own fields are nulled before that step.
   */
  private View clearAlipay;

  private View clearName;

  private View btnAdd;

  private View tvGetCode;

  @UiThread
  public AddTxAccountActivity_ViewBinding(final AddTxAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mEtAlipayAccout = Utils.findRequiredViewAsType(source, R.id.et_apilpay_account, "field 'mEtAlipayAccout'", EditText.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_true_name, "field 'mEtRealName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Both clear icons call the same onViewClicked with the clicked view, so the activity must
    // tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'clearAlipay' and method 'onViewClicked'");
    target.clearAlipay = view;
    clearAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_name_text, "field 'clearName' and method 'onViewClicked'");
    target.clearName = view;
    clearName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_tx_id_add, "field 'btnAdd' and method 'onClickAdd'");
    // castView checks that the found view is a TextView before storing it on the target, while the
    // listener is attached to the uncast view.
    target.btnAdd = Utils.castView(view, R.id.add_tx_id_add, "field 'btnAdd'", TextView.class);
    btnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClickGetCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTxAccountActivity target = this.target;
    // Clearing target first makes any second call to unbind fail here instead of nulling the views
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAlipayAccout = null;
    target.mEtRealName = null;
    target.etCode = null;
    target.clearAlipay = null;
    target.clearName = null;
    target.tvPhoneNumber = null;
    target.btnAdd = null;
    target.tvGetCode = null;

    clearAlipay.setOnClickListener(null);
    clearAlipay = null;
    clearName.setOnClickListener(null);
    clearName = null;
    btnAdd.setOnClickListener(null);
    btnAdd = null;
    tvGetCode.setOnClickListener(null);
    tvGetCode = null;
  }
}
