/*
 * Binds ExitTipDialog's message view into its mTvTip field and clears it again on unbind, which
 * throws if called twice.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class ExitTipDialog_ViewBinding implements Unbinder {
  private ExitTipDialog target;

  @UiThread
  public ExitTipDialog_ViewBinding(ExitTipDialog target, View source) {
    this.target = target;

    // Throws with a message naming mTvTip if the view is missing or is not a TextView.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tip_id_content, "field 'mTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
  }
}
