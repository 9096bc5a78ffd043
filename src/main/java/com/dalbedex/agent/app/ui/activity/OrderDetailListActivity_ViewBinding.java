/*
 * Binds OrderDetailListActivity's two filter labels, four platform icons and fragment container
 * with ButterKnife, failing when a view is missing or of the wrong type. Each clickable view gets
 * a debouncing click listener that forwards to onTeamClicked or onIvIconClicked. Each is also kept
 * in a private field so unbind can detach its listener. The container is bound without a listener.
 */
package com.dalbedex.agent.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbedex.agent.app.R;

public class OrderDetailListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private OrderDetailListActivity target;

  /**
   * Kept only so unbind can remove the listeners. The target's fields are cleared first, so after
   * that these are the only references left.
   */
  private View viewMyData;
  private View viewATeamData;
  private View viewTao;
  private View viewJinDong;
  private View viewPdd;
  private View viewAd;

  @UiThread
  public OrderDetailListActivity_ViewBinding(final OrderDetailListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view is not a
    // TextView; the error message names the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_my_data, "field 'tvMyData' and method 'onTeamClicked'");
    target.tvMyData = Utils.castView(view, R.id.tv_my_data, "field 'tvMyData'", TextView.class);
    viewMyData = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks, on this or any other
    // debouncing listener, until a reset posted to the main thread after the first click has run.
    // A quick double tap therefore calls onTeamClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTeamClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_a_team_data, "field 'tvATeamData' and method 'onTeamClicked'");
    target.tvATeamData = Utils.castView(view, R.id.tv_a_team_data, "field 'tvATeamData'", TextView.class);
    viewATeamData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTeamClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tao, "field 'ivTao' and method 'onIvIconClicked'");
    target.ivTao = Utils.castView(view, R.id.iv_tao, "field 'ivTao'", ImageView.class);
    viewTao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvIconClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jindong, "field 'ivJinDong' and method 'onIvIconClicked'");
    target.ivJinDong = Utils.castView(view, R.id.iv_jindong, "field 'ivJinDong'", ImageView.class);
    viewJinDong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvIconClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pdd, "field 'ivPdd' and method 'onIvIconClicked'");
    target.ivPdd = Utils.castView(view, R.id.iv_pdd, "field 'ivPdd'", ImageView.class);
    viewPdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvIconClicked(v);
      }
    });
    // The ad icon is bound like the others even though onTeamClicked may set it to GONE, in which
    // case it receives no clicks until it is shown again.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onIvIconClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    viewAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvIconClicked(v);
      }
    });
    target.rlFragmentContainer = Utils.findRequiredViewAsType(source, R.id.rl_fragment_container, "field 'rlFragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailListActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyData = null;
    target.tvATeamData = null;
    target.ivTao = null;
    target.ivJinDong = null;
    target.ivPdd = null;
    target.ivAd = null;
    target.rlFragmentContainer = null;

    // Detaches each stored view's listener, so the views stop calling into the activity after
    // unbinding.
    viewMyData.setOnClickListener(null);
    viewMyData = null;
    viewATeamData.setOnClickListener(null);
    viewATeamData = null;
    viewTao.setOnClickListener(null);
    viewTao = null;
    viewJinDong.setOnClickListener(null);
    viewJinDong = null;
    viewPdd.setOnClickListener(null);
    viewPdd = null;
    viewAd.setOnClickListener(null);
    viewAd = null;
  }
}
