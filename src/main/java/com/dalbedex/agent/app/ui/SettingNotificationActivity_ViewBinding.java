/*
 * Finds each view that SettingNotificationActivity declares with @BindView in the given root view
 * and stores it in the matching field, then clears those fields again on unbind. All lookups
 * happen once in the constructor. unbind may be called only once, and afterwards this object holds
 * no reference to the activity.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;

public class SettingNotificationActivity_ViewBinding implements Unbinder {
  private SettingNotificationActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the requested class,
   * and the quoted field text is what the error message names. Lookups run in order, so a failure
   * leaves the later fields unset.
   */
  @UiThread
  public SettingNotificationActivity_ViewBinding(SettingNotificationActivity target, View source) {
    this.target = target;

    target.switchButtonOrder = Utils.findRequiredViewAsType(source, R.id.switch_button_order, "field 'switchButtonOrder'", AgentSwitchButton.class);
    target.rlOrderNotification = Utils.findRequiredViewAsType(source, R.id.rl_order_notification, "field 'rlOrderNotification'", RelativeLayout.class);
    target.switchButtonTeam = Utils.findRequiredViewAsType(source, R.id.switch_button_team, "field 'switchButtonTeam'", AgentSwitchButton.class);
    target.rlTeamNotification = Utils.findRequiredViewAsType(source, R.id.rl_team_notification, "field 'rlTeamNotification'", RelativeLayout.class);
    target.switchButtonSys = Utils.findRequiredViewAsType(source, R.id.switch_button_sys, "field 'switchButtonSys'", AgentSwitchButton.class);
    target.rlSysNotification = Utils.findRequiredViewAsType(source, R.id.rl_sys_notification, "field 'rlSysNotification'", RelativeLayout.class);
    target.switchAgentButtonSys = Utils.findRequiredViewAsType(source, R.id.switch_agent_button_sys, "field 'switchAgentButtonSys'", AgentSwitchButton.class);
    target.rlSysAgentNotification = Utils.findRequiredViewAsType(source, R.id.rl_agent_sys_notification, "field 'rlSysAgentNotification'", RelativeLayout.class);
    target.tvNotificationOrder = Utils.findRequiredViewAsType(source, R.id.tv_notification_order, "field 'tvNotificationOrder'", TextView.class);
    target.tvNotificationTeam = Utils.findRequiredViewAsType(source, R.id.tv_notification_team, "field 'tvNotificationTeam'", TextView.class);
    target.tvAgentNotification = Utils.findRequiredViewAsType(source, R.id.tv_agent_notification, "field 'tvAgentNotification'", TextView.class);
    target.tvSysNotification = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tvSysNotification'", TextView.class);
  }

  /**
   * Reading target into a local and nulling the field first makes a second call fail with
   * IllegalStateException instead of touching the activity again. The views are then released so
   * the activity no longer holds them.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButtonOrder = null;
    target.rlOrderNotification = null;
    target.switchButtonTeam = null;
    target.rlTeamNotification = null;
    target.switchButtonSys = null;
    target.rlSysNotification = null;
    target.switchAgentButtonSys = null;
    target.rlSysAgentNotification = null;
    target.tvNotificationOrder = null;
    target.tvNotificationTeam = null;
    target.tvAgentNotification = null;
    target.tvSysNotification = null;
  }
}
