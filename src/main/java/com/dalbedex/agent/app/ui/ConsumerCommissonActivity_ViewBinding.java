/*
 * Connects ConsumerCommissonActivity's annotated fields and click methods to the views under a
 * given root. The constructor looks up each required view by id and assigns it to the activity.
 * For clickable views it also keeps the view in a private field and installs a
 * DebouncingOnClickListener that forwards to the matching activity method. unbind reverses this
 * once: it drops the activity reference, nulls the activity's view fields and removes each stored
 * listener. A second call to unbind throws.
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

public class ConsumerCommissonActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null to detect a repeated call.
   */
  private ConsumerCommissonActivity target;

  /**
   * Each view that received a click listener, kept only so unbind can remove the listener without
   * looking the view up again.
   */
  private View viewBack;
  private View viewBelowIncome;
  private View viewEffectMore;
  private View viewOrderMore;
  private View viewTeamMore;
  private View viewMoneyGet;
  private View viewShowIncome;
  private View viewToday;
  private View viewYestoday;

  /**
   * Must run on the UI thread. A lookup whose id is absent from source throws an
   * IllegalStateException whose message includes the description string, so every listed id has to
   * exist in the layout.
   */
  @UiThread
  public ConsumerCommissonActivity_ViewBinding(final ConsumerCommissonActivity target, View source) {
    this.target = target;

    View view;
    // The AsType variant also checks the found view against TextView and fails when the class
    // differs.
    target.mTvAccountMoney = Utils.findRequiredViewAsType(source, R.id.consumer_commisson_id_account_money, "field 'mTvAccountMoney'", TextView.class);
    target.tvCurMonthFinalIncome = Utils.findRequiredViewAsType(source, R.id.tv_cur_month_final_income, "field 'tvCurMonthFinalIncome'", TextView.class);
    target.tvCurMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_cur_month_income, "field 'tvCurMonthIncome'", TextView.class);
    target.tvLastMonthFinalIncome = Utils.findRequiredViewAsType(source, R.id.tv_last_month_final_income, "field 'tvLastMonthFinalIncome'", TextView.class);
    target.mTvDailyBalanceAmount = Utils.findRequiredViewAsType(source, R.id.consumer_commisson_id_daily_balance_amount, "field 'mTvDailyBalanceAmount'", TextView.class);
    target.mTvDailyOrderCount = Utils.findRequiredViewAsType(source, R.id.consumer_commisson_id_daily_order_count, "field 'mTvDailyOrderCount'", TextView.class);
    target.tvLastMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_last_month_income, "field 'tvLastMonthIncome'", TextView.class);
    target.mTvDailyEffectIncome = Utils.findRequiredViewAsType(source, R.id.consumer_commisson_id_effect_income, "field 'mTvDailyEffectIncome'", TextView.class);
    // One lookup serves both the mTvToday field and the onClickToday handler; castView applies the
    // TextView check to that same view.
    view = Utils.findRequiredView(source, R.id.consumer_commisson_id_today, "field 'mTvToday' and method 'onClickToday'");
    target.mTvToday = Utils.castView(view, R.id.consumer_commisson_id_today, "field 'mTvToday'", TextView.class);
    viewToday = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls onClickToday once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToday();
      }
    });
    // Indicator lines are bound as plain Views, so no type cast is applied.
    target.mTodayLine = Utils.findRequiredView(source, R.id.consumer_commisson_id_today_Line, "field 'mTodayLine'");
    view = Utils.findRequiredView(source, R.id.consumer_commisson_id_yestoday, "field 'mTvYestoday' and method 'onClickYestoday'");
    target.mTvYestoday = Utils.castView(view, R.id.consumer_commisson_id_yestoday, "field 'mTvYestoday'", TextView.class);
    viewYestoday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYestoday();
      }
    });
    target.tvTeamMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_team_member, "field 'tvTeamMemberTitle'", TextView.class);
    target.tvAMenberTitle = Utils.findRequiredViewAsType(source, R.id.tv_a_member, "field 'tvAMenberTitle'", TextView.class);
    target.mYestodayLine = Utils.findRequiredView(source, R.id.consumer_commisson_id_yestoday_line, "field 'mYestodayLine'");
    target.llConsumerContainer = Utils.findRequiredView(source, R.id.ll_consumer_container, "field 'llConsumerContainer'");
    target.tvNumOrderToday = Utils.findRequiredViewAsType(source, R.id.tv_num_order_today, "field 'tvNumOrderToday'", TextView.class);
    target.tvNumOrderYesterday = Utils.findRequiredViewAsType(source, R.id.tv_num_order_yesterday, "field 'tvNumOrderYesterday'", TextView.class);
    target.tvNumOrderCurMonth = Utils.findRequiredViewAsType(source, R.id.tv_num_order_cur_month, "field 'tvNumOrderCurMonth'", TextView.class);
    target.tvNumOrderLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_num_order_last_month, "field 'tvNumOrderLastMonth'", TextView.class);
    target.tvNumTeamMember = Utils.findRequiredViewAsType(source, R.id.tv_num_team_member, "field 'tvNumTeamMember'", TextView.class);
    target.tvNumAMember = Utils.findRequiredViewAsType(source, R.id.tv_num_a_member, "field 'tvNumAMember'", TextView.class);
    target.tvNumInsertToday = Utils.findRequiredViewAsType(source, R.id.tv_num_insert_today, "field 'tvNumInsertToday'", TextView.class);
    // Views bound only to a method: no activity field is set, only the stored view and its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back_icon, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_below_income, "method 'onClBelowIncome'");
    viewBelowIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClBelowIncome();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_effect_more, "method 'onEffectMoreClick'");
    viewEffectMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEffectMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_order_more, "method 'onOrderMoreClick'");
    viewOrderMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_team_more, "method 'onTeamMoreClick'");
    viewTeamMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTeamMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_money_get, "method 'onMoneyGetClick'");
    viewMoneyGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyGetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_show_income, "method 'onShowIncomeClick'");
    viewShowIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowIncomeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumerCommissonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call fail the check above.
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity no longer refers to these
    // views after unbinding.
    target.mTvAccountMoney = null;
    target.tvCurMonthFinalIncome = null;
    target.tvCurMonthIncome = null;
    target.tvLastMonthFinalIncome = null;
    target.mTvDailyBalanceAmount = null;
    target.mTvDailyOrderCount = null;
    target.tvLastMonthIncome = null;
    target.mTvDailyEffectIncome = null;
    target.mTvToday = null;
    target.mTodayLine = null;
    target.mTvYestoday = null;
    target.tvTeamMemberTitle = null;
    target.tvAMenberTitle = null;
    target.mYestodayLine = null;
    target.llConsumerContainer = null;
    target.tvNumOrderToday = null;
    target.tvNumOrderYesterday = null;
    target.tvNumOrderCurMonth = null;
    target.tvNumOrderLastMonth = null;
    target.tvNumTeamMember = null;
    target.tvNumAMember = null;
    target.tvNumInsertToday = null;

    // Listener removal relies on the stored views; the constructor sets all nine, so none of them
    // is null on the first unbind.
    viewToday.setOnClickListener(null);
    viewToday = null;
    viewYestoday.setOnClickListener(null);
    viewYestoday = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBelowIncome.setOnClickListener(null);
    viewBelowIncome = null;
    viewEffectMore.setOnClickListener(null);
    viewEffectMore = null;
    viewOrderMore.setOnClickListener(null);
    viewOrderMore = null;
    viewTeamMore.setOnClickListener(null);
    viewTeamMore = null;
    viewMoneyGet.setOnClickListener(null);
    viewMoneyGet = null;
    viewShowIncome.setOnClickListener(null);
    viewShowIncome = null;
  }
}
