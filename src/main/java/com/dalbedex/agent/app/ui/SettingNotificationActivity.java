/*
 * Shows the new-message notification settings screen: one switch mirrors whether the system lets
 * this app post notifications and opens the system settings when touched, and three switches
 * (order, team, official) are read from and written to the server through NotifySettingsApi. On
 * every resume, refreshNotificationState re-reads the system permission and shows the three
 * per-type rows only when it is granted, then loads their ON/OFF values. Each toggle goes through
 * onCheckedChanged, which always sends all three values together. Turning a type off first asks
 * for confirmation in a dialog, and the switch goes back on unless the user confirms.
 */
package com.dalbedex.agent.app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.AppSettingsHelper;
import com.dalbedex.agent.app.data.NotifySwitchData;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.dialog.BaseDialog;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.ToastUtil;

/**
 * This one listener serves all four switches, and onCheckedChanged tells them apart by view id.
 */
public class SettingNotificationActivity extends CommonSecToolbarActivity
    implements AgentSwitchButton.CheckedChangeListener {

  @BindView(R.id.switch_button_order)
  AgentSwitchButton switchButtonOrder;
  @BindView(R.id.rl_order_notification)
  RelativeLayout rlOrderNotification;
  @BindView(R.id.switch_button_team)
  AgentSwitchButton switchButtonTeam;
  @BindView(R.id.rl_team_notification)
  RelativeLayout rlTeamNotification;
  @BindView(R.id.switch_button_sys)
  AgentSwitchButton switchButtonSys;
  @BindView(R.id.rl_sys_notification)
  RelativeLayout rlSysNotification;
  @BindView(R.id.switch_agent_button_sys)
  AgentSwitchButton switchAgentButtonSys;
  @BindView(R.id.rl_agent_sys_notification)
  RelativeLayout rlSysAgentNotification;

  @BindView(R.id.tv_notification_order)
  TextView tvNotificationOrder;
  @BindView(R.id.tv_notification_team)
  TextView tvNotificationTeam;
  @BindView(R.id.tv_agent_notification)
  TextView tvAgentNotification;
  @BindView(R.id.tv_sys)
  TextView tvSysNotification;

  /**
   * One instance serves both the load in refreshNotificationState and every update for the life of
   * the activity.
   */
  private final NotifySettingsApi settingsApi = new NotifySettingsApi();

  /**
   * Relies on the bound switch fields being set once super.onCreate returns; registering this
   * activity on each switch routes every toggle to onCheckedChanged.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    switchButtonTeam.setOnCheckedChangeListener(this);
    switchButtonOrder.setOnCheckedChangeListener(this);
    switchAgentButtonSys.setOnCheckedChangeListener(this);
    switchButtonSys.setOnCheckedChangeListener(this);
  }

  /**
   * Refreshing here rather than only in onCreate picks up a permission change the user made in the
   * system settings screen opened from switchButtonSys.
   */
  @Override protected void onResume() {
    super.onResume();
    refreshNotificationState();
  }

  private void openNotificationSettings() {
    AppSettingsHelper.openNotificationSettings();
  }

  /**
   * The layout and toolbar title reach the base class through the extras bundle, under the base
   * secondary-activity keys.
   */
  @Override
  protected void buildIntentExtras(Bundle intentExtras) {
    super.buildIntentExtras(intentExtras);
    intentExtras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_notificaiton_setting);
    intentExtras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_new_message_notify));
  }

  /**
   * Returns whether the system allows notifications, and also pushes that into switchButtonSys and
   * the row visibility. For example, with notifications blocked isOpen is false, so the three
   * per-type rows and their labels are GONE, the system row and its label are VISIBLE, and no
   * server request is made.
   */
  private boolean refreshNotificationState() {
    boolean isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
    switchButtonSys.setChecked(isOpen);
    rlOrderNotification.setVisibility(isOpen?View.VISIBLE:View.GONE);
    tvNotificationOrder.setVisibility(isOpen?View.VISIBLE:View.GONE);
    rlTeamNotification.setVisibility(isOpen?View.VISIBLE:View.GONE);
    tvNotificationTeam.setVisibility(isOpen?View.VISIBLE:View.GONE);
    rlSysAgentNotification.setVisibility(isOpen?View.VISIBLE:View.GONE);
    tvAgentNotification.setVisibility(isOpen?View.VISIBLE:View.GONE);
    rlSysNotification.setVisibility(isOpen?View.GONE:View.VISIBLE);
    tvSysNotification.setVisibility(isOpen?View.GONE:View.VISIBLE);
    // The order row was set from isOpen just above, so this returns before the server load
    // whenever notifications are blocked.
    if(rlOrderNotification.getVisibility() != View.VISIBLE)return isOpen;

    // The switches are filled in asynchronously; each is on only when the server value is exactly
    // "ON", so any other value shows it off.
    settingsApi.load(new DataCallback<NotifySwitchData>(this) {
      @Override public void onSuccess(NotifySwitchData data, int errorCode, String error) {
        switchButtonOrder.setChecked("ON".equals(data.getOrderInfoSet()));
        switchButtonTeam.setChecked("ON".equals(data.getTeamInfoSet()));
        switchAgentButtonSys.setChecked("ON".equals(data.getOfficialInfoSet()));
      }
    });
    return isOpen;
  }

  /**
   * The update always carries all three flags, so callers pass the current state of the two
   * switches they are not changing. The callback reacts only to a false result, with a failure
   * toast; nothing here moves the switch back.
   */
  private void updateNotificationSettings(boolean order, boolean team, boolean sys) {
    Logger.log("SettingNotificationActivity", "setSwitchNotification: " + order + "   " + team);
    settingsApi.update(order ? "ON" : "OFF", team ? "ON" : "OFF", sys?"ON":"OFF",
        new DataCallback<Boolean>(this) {
          @Override public void onSuccess(Boolean data, int errorCode, String error) {
            if (!data) {
              ToastUtil.show(SettingNotificationActivity.this,
                  "设置失败");
            }
          }
        });
  }

  /**
   * Turning a per-type switch on sends the update at once. Turning it off sends the update only if
   * the user confirms the dialog, and the switch shows off while the dialog is open. The three
   * branches differ only in which flag they change and in the dialog text.
   */
  @Override
  public void onCheckedChanged(AgentSwitchButton view, boolean isChecked) {
    String msg = "onCheckedChanged: " + isChecked;
    if(view.getId() == switchButtonOrder.getId()){
      if(isChecked){
        view.setChecked(true);
        updateNotificationSettings(true,
            switchButtonTeam.isChecked(),switchAgentButtonSys.isChecked());
      }else {//disable order notification
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
        builder.setPositiveText("确定");
        builder.setNegativeText("取消");
        // The order dialog warns that reminders for personal payment orders will no longer arrive.
        builder.setContent("关闭订单通知后，您将无法接收到个人付款订单的消息提醒");
        builder.setPositiveListener(
            new BaseDialog.PositiveListener() {
              @Override
              public void onPositiveClick() {
                //disable order
                view.setTag(R.id.tag_extra, true);
                // The true tag set just above is what the dismiss listener checks to leave the
                // switch off.
                updateNotificationSettings(false,
                    switchButtonTeam.isChecked(),switchAgentButtonSys.isChecked());
              }
            });
        CommonDialog dialog = new CommonDialog(this, builder);
        // A dismiss listener runs however the dialog closes, cancel included, so this is the one
        // place that restores the switch. The tag_extra tag carries the confirmation over from the
        // positive listener.
        dialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                //switch back on unless the user confirmed
                Object o = view.getTag(R.id.tag_extra);
                if (o instanceof Boolean && (Boolean) o) {
                } else {
                  view.setChecked(true);
                }
                // Clearing the tag stops one dialog's confirmation from being read by the next
                // dialog for the same switch.
                view.setTag(R.id.tag_extra,null);
              }
            });
        dialog.show();
      }
    }else if(view.getId() == switchButtonTeam.getId()){
      if(isChecked){
        view.setChecked(true);
        updateNotificationSettings(switchButtonOrder.isChecked(),
            true,switchAgentButtonSys.isChecked());
      }else {//disable team notification
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
        builder.setPositiveText("确定");
        builder.setNegativeText("取消");
        // The team dialog warns that reminders about new team members joining will no longer
        // arrive.
        builder.setContent("关闭团队通知后，您将无法接收到团队新成员加入的消息提醒");
        builder.setPositiveListener(
            new BaseDialog.PositiveListener() {
              @Override
              public void onPositiveClick() {
                //disable team
                view.setTag(R.id.tag_extra, true);
                updateNotificationSettings(switchButtonOrder.isChecked(),false,
                    switchAgentButtonSys.isChecked());
              }
            });
        CommonDialog dialog = new CommonDialog(this, builder);
        dialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                //switch back on unless the user confirmed
                Object o = view.getTag(R.id.tag_extra);
                if (o instanceof Boolean && (Boolean) o) {
                } else {
                  view.setChecked(true);
                }
                view.setTag(R.id.tag_extra,null);
              }
            });
        dialog.show();
      }
    }else if(view.getId() == switchAgentButtonSys.getId()){
      if(isChecked){
        view.setChecked(true);
        updateNotificationSettings(switchButtonOrder.isChecked(),
            switchButtonTeam.isChecked(),true);
      }else {//disable official notification
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
        builder.setPositiveText("确定");
        builder.setNegativeText("取消");
        // The official dialog warns that reminders about popular events and offers will no longer
        // arrive.
        builder.setContent("关闭系统通知后，您将无法接收到热门活动和最新优惠推荐等消息提醒");
        builder.setPositiveListener(
            new BaseDialog.PositiveListener() {
              @Override
              public void onPositiveClick() {
                //disable official
                view.setTag(R.id.tag_extra, true);
                updateNotificationSettings(switchButtonOrder.isChecked(),
                    switchButtonTeam.isChecked(),false);
              }
            });
        CommonDialog dialog = new CommonDialog(this, builder);
        dialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                //switch back on unless the user confirmed
                Object o = view.getTag(R.id.tag_extra);
                if (o instanceof Boolean && (Boolean) o) {
                } else {
                  view.setChecked(true);
                }
                view.setTag(R.id.tag_extra,null);
              }
            });
        dialog.show();
      }
    }else if(view.getId() == switchButtonSys.getId()){
      openNotificationSettings();
    }
  }
}
