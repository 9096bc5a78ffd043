/*
 * Binds and clears MyPosterActivity's three view fields. The constructor finds each one by id in
 * the source view and casts it, and unbind sets them back to null.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.widget.StatusView;

public class MyPosterActivity_ViewBinding implements Unbinder {
  private MyPosterActivity activity;

  @UiThread
  public MyPosterActivity_ViewBinding(MyPosterActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that failure.
    activity.rvPoster = Utils.findRequiredViewAsType(source, R.id.rv_poster, "field 'rvPoster'", RecyclerView.class);
    activity.statusView = Utils.findRequiredViewAsType(source, R.id.sv_status, "field 'statusView'", StatusView.class);
    activity.tvRoleNotice = Utils.findRequiredViewAsType(source, R.id.tv_role_notice, "field 'tvRoleNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPosterActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first, so a second unbind call throws the exception above.
    this.activity = null;

    activity.rvPoster = null;
    activity.statusView = null;
    activity.tvRoleNotice = null;
  }
}
