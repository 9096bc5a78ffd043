/*
 * Binds the web view and the upgrade button into AgentGroupFragment, and routes debounced clicks
 * on the button to onViewClicked. It keeps its own reference to the button so unbind can detach
 * the listener after clearing the fragment's fields. A second unbind throws.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.common.widget.AgentInnerWebView;

public class AgentGroupFragment_ViewBinding implements Unbinder {
  private AgentGroupFragment target;

  private View tvUpRequest;

  @UiThread
  public AgentGroupFragment_ViewBinding(final AgentGroupFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.aiwv_web_view, "field 'webView'", AgentInnerWebView.class);
    view = Utils.findRequiredView(source, R.id.tv_up_request, "field 'tvUpRequest' and method 'onViewClicked'");
    target.tvUpRequest = Utils.castView(view, R.id.tv_up_request, "field 'tvUpRequest'", TextView.class);
    tvUpRequest = view;
    // The debounced listener calls onViewClicked without the view; the fragment reads the button's
    // tag instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentGroupFragment target = this.target;
    // target is set to null after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvUpRequest = null;

    tvUpRequest.setOnClickListener(null);
    tvUpRequest = null;
  }
}
