/*
 * Connects TestWebActivity's @BindView fields and its two @OnClick methods to views found in the
 * given root view. Both click listeners are debounced and forward to the activity. The button
 * views are kept so unbind can detach their listeners and drop every reference.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class TestWebActivity_ViewBinding implements Unbinder {
  private TestWebActivity target;

  private View btnTriggerView;

  private View goButtonView;

  @UiThread
  public TestWebActivity_ViewBinding(TestWebActivity target, View source) {
    this.target = target;

    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
    target.ivTest = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'ivTest'", ImageView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.etPageId = Utils.findRequiredViewAsType(source, R.id.et_pageId, "field 'etPageId'", EditText.class);
    View view;
    // btn_trigger is both a field and a click target, so it is found once, cast to TextView for
    // the field, and kept in btnTriggerView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_trigger, "field 'btnTrigger' and method 'onViewTriggerClicked'");
    target.btnTrigger = Utils.castView(view, R.id.btn_trigger, "field 'btnTrigger'", TextView.class);
    btnTriggerView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one on
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewTriggerClicked();
      }
    });
    // btn_go has no field; it is looked up only to attach the click handler and is kept so unbind
    // can remove it.
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'onViewClicked'");
    goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it clears the fields and removes both
   * click listeners, so the views no longer reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUrl = null;
    target.ivTest = null;
    target.tvNotice = null;
    target.etPageId = null;
    target.btnTrigger = null;

    btnTriggerView.setOnClickListener(null);
    btnTriggerView = null;
    goButtonView.setOnClickListener(null);
    goButtonView = null;
  }
}
