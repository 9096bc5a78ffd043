/*
 * Confirmation dialog for logging out. Cancel only closes it. Confirming logs an analytics event,
 * logs out, and wipes the stored user, account, preferences, cache and agent parameters. It then
 * removes all notifications, closes the dialog, opens the login screen and finishes the activity
 * that owns the dialog.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.AccountManager;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.data.AgentData;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.BaseDialog;
import com.velnonex.common.util.SessionCleaner;

public class ExitTipDialog extends BaseDialog {

  /**
   * Message text view, bound from the layout before initViews fills it in.
   */
  @BindView(R.id.tip_id_content) public TextView mTvTip;

  public ExitTipDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override protected void initLayout() {
    setContentView(R.layout.dialog_tip);
  }

  @Override protected void initViews() {
    setTitle("提示");
    mTvTip.setText("确认退出？");
    setButtons("取消", "退出");
    // Listeners are attached after the button labels are set; the negative one only cancels.
    setButtons(new BaseDialog.NegativeListener() {
      @Override public void onClick() {
        cancel();
      }
    }, new BaseDialog.PositiveListener() {
      @Override public void onPositiveClick() {
        Analytics.onEvent(getContext(), "Exit_Login");
        AccountManager.logout();
        User.setUser(AppContext.get(), null);
        SessionCleaner.clearAccount();
        SessionCleaner.clearPreferences();
        SessionCleaner.clearCache();
        AgentData.getAgentData(AppContext.get()).clearParams(AppContext.get());
        // Notification clearing is best effort: a missing service is skipped and any exception is
        // printed, and the logout continues either way.
        try {
          NotificationManager manager =
              (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
          if (manager != null) manager.cancelAll();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The dialog closes only after every piece of account data has been cleared.
        cancel();
        Navigator.toLogin(getContext());
        // The host is finished only when the dialog was opened from an Activity (its owner; a
        // themed dialog's own context is a wrapper).
        if (getOwnerActivity() != null) {
          getOwnerActivity().finish();
        }
      }
    });
  }
}
