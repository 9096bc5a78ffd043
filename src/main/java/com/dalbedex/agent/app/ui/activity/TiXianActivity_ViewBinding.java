/*
 * Connects TiXianActivity's annotated fields and click methods to its layout views. The
 * constructor looks up each required view by id, assigns it to the activity's field and attaches
 * click listeners that call back into the activity. The listener views are kept in fields so that
 * unbind can detach them and drop every reference.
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

public class TiXianActivity_ViewBinding implements Unbinder {
  private TiXianActivity activity;

  /**
   * Kept only so that unbind can remove their listeners.
   */
  private View recordView;

  private View alipayAddView;

  private View applyView;

  @UiThread
  public TiXianActivity_ViewBinding(TiXianActivity activity, View view) {
    this.activity = activity;

    activity.mTvBalanceAmount =
        Utils.findRequiredViewAsType(view, R.id.tixian_id_account_balance_amount, "field 'mTvBalanceAmount'", TextView.class);
    activity.mTvAlipayAccount =
        Utils.findRequiredViewAsType(view, R.id.tixian_id_alipay_account, "field 'mTvAlipayAccount'", TextView.class);
    activity.mEtInputMoney =
        Utils.findRequiredViewAsType(view, R.id.tixian_id_input_money, "field 'mEtInputMoney'", EditText.class);
    // tv_tx_record is both the tvTxRecord field and a click target, so it is looked up once and
    // then cast.
    View view1 =
        Utils.findRequiredView(view, R.id.tv_tx_record, "field 'tvTxRecord' and method 'onRecordClick'");
    activity.tvTxRecord = Utils.castView(view1, R.id.tv_tx_record, "field 'tvTxRecord'", TextView.class);
    recordView = view1;
    // Butter Knife's DebouncingOnClickListener ignores a click that comes too soon after the
    // previous one, so a quick double tap on a button does not run its handler twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onRecordClick();
      }
    });
    view1 =
        Utils.findRequiredView(view, R.id.tixian_id_add_alipay_account, "method 'addAlipayAccount'");
    alipayAddView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.addAlipayAccount();
      }
    });
    view1 =
        Utils.findRequiredView(view, R.id.tixian_id_apply, "method 'onClickApply'");
    applyView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TiXianActivity activity = this.activity;
    // The activity reference is set to null on the first call, so a second unbind throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTvBalanceAmount = null;
    activity.mTvAlipayAccount = null;
    activity.mEtInputMoney = null;
    activity.tvTxRecord = null;

    recordView.setOnClickListener(null);
    recordView = null;
    alipayAddView.setOnClickListener(null);
    alipayAddView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
