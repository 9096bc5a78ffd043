/*
 * Connects ModifyNickNameActivity's views to its fields and click methods. The constructor looks
 * up the edit field and the clear icon by id and stores them in the activity's fields. It also
 * attaches debouncing click listeners: the clear icon calls onClearTextClicked and the save button
 * calls onSaveModifyClicked. unbind undoes all of this exactly once; a second call throws.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class ModifyNickNameActivity_ViewBinding implements Unbinder {
  private ModifyNickNameActivity target;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View clearTextView;

  private View saveModifyView;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.etModifyNickname = Utils.findRequiredViewAsType(source, R.id.et_modify_nickname, "field 'etModifyNickname'", EditText.class);
    // The same view serves as both the ivTitleClose field and the clear-click target, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_title_close, "field 'ivTitleClose' and method 'onClearTextClicked'");
    target.ivTitleClose = Utils.castView(view, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_save_modify, "method 'onSaveModifyClicked'");
    saveModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveModifyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // Clearing target first makes every later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etModifyNickname = null;
    target.ivTitleClose = null;

    clearTextView.setOnClickListener(null);
    clearTextView = null;
    saveModifyView.setOnClickListener(null);
    saveModifyView = null;
  }
}
