/*
 * Binds MyTeamActivity's tab layout, view pager and two level labels from the source view by id
 * with ButterKnife, failing if any view is missing or of the wrong type; unbind nulls the same
 * four fields.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalbedex.agent.app.R;

public class MyTeamActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private MyTeamActivity target;

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity target, View source) {
    this.target = target;

    target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.my_team_id_tabs, "field 'mTlTabs'", TabLayout.class);
    target.mVpPagers = Utils.findRequiredViewAsType(source, R.id.my_team_id_viewpager, "field 'mVpPagers'", ViewPager.class);
    target.mTvALevel = Utils.findRequiredViewAsType(source, R.id.my_team_id_a, "field 'mTvALevel'", TextView.class);
    target.mTvBLevel = Utils.findRequiredViewAsType(source, R.id.my_team_id_b, "field 'mTvBLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTabs = null;
    target.mVpPagers = null;
    target.mTvALevel = null;
    target.mTvBLevel = null;
  }
}
