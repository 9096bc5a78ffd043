/*
 * Connects SettingActivity to its layout. The constructor looks up each view by id, assigns the
 * activity's ten view fields and attaches click listeners that call the matching handler methods.
 * Views that get a listener are also kept in private fields so unbind can detach them. unbind
 * clears the activity's fields and the listeners and may be called only once.
 */
package com.dalbedex.agent.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * This and the following private view fields exist only so unbind can remove each clicked view's
   * listener.
   */
  private View viewTinkerDeveloper;

  private View viewHeader;

  private View viewNotification;

  private View viewClearCache;

  private View viewAboutUs;

  private View viewMotifyHeader;

  private View viewBindWechat;

  private View viewAddress;

  private View viewWechatName;

  private View viewExit;

  private View viewNickName;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_tinker_developer, "field 'tvTinkerDeveloper' and method 'onTinkerClicked'");
    // This view is both a bound field and a click target, so it is cast for the field and also
    // kept for unbind.
    target.tvTinkerDeveloper = Utils.castView(view, R.id.tv_tinker_developer, "field 'tvTinkerDeveloper'", TextView.class);
    viewTinkerDeveloper = view;
    // DebouncingOnClickListener ignores clicks until the main thread re-enables it, so a fast
    // double tap runs onTinkerClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTinkerClicked();
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_about_us_id_clear_cache, "field 'tvCacheSize'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivBindWechat = Utils.findRequiredViewAsType(source, R.id.iv_bind_wechat, "field 'ivBindWechat'", ImageView.class);
    target.tvBindWechat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
    // The avatar image and the tv_motify_header text both call onClickMotifyHeader.
    view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onClickMotifyHeader'");
    target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotifyHeader();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvWechatSign = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name_content, "field 'tvWechatSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_notification, "method 'onClickNotification'");
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_id_clear_cache, "method 'onClickCache'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onClickAbloutUs'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbloutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_motify_header, "method 'onClickMotifyHeader'");
    viewMotifyHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotifyHeader();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_wechat, "method 'onBindWechat'");
    viewBindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onAddressClicked'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wechat_name, "method 'onWechatNameClick'");
    viewWechatName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatNameClick();
      }
    });
    // The exit row is wired to the handler method named exit.
    view = Utils.findRequiredView(source, R.id.about_us_id_exit, "method 'exit'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onNickName'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNickName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call fails here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.tvTinkerDeveloper = null;
    target.tvCacheSize = null;
    target.tvAddress = null;
    target.tvNickName = null;
    target.ivBindWechat = null;
    target.tvBindWechat = null;
    target.civHeader = null;
    target.tvPhone = null;
    target.tvVersion = null;
    target.tvWechatSign = null;

    // Listeners are removed before the view references are dropped, so the views stop calling back
    // into the activity.
    viewTinkerDeveloper.setOnClickListener(null);
    viewTinkerDeveloper = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewMotifyHeader.setOnClickListener(null);
    viewMotifyHeader = null;
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewWechatName.setOnClickListener(null);
    viewWechatName = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
  }
}
