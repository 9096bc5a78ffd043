/*
 * Shows an agent's withdrawable balance, today/yesterday and monthly commission, order counts and
 * member counts. onCreate sends the user to login and closes when no user is stored. Otherwise it
 * sets up the help entry and starts three loads in loadData. onPostCreate then highlights the
 * today tab and re-runs loadData on each user-info update event. Balance and member counts are
 * written from their own callbacks, while the commission detail arrives through onSuccess. It is
 * kept in commissionDetail and read again by the two tab handlers, so switching tabs issues no new
 * request.
 */
package com.dalbedex.agent.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.GuideOverlay;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.CommissionDetail;
import com.dalbedex.agent.app.ui.dialog.NoticeDialog;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.ToastUtils;
import com.velnonex.common.config.AppConfig;

import java.util.Map;

/**
 * Screen showing account balance, daily and monthly commission figures, order counts and member
 * counts. statPresenter is given this activity, which is the callback type for the commission
 * detail result handled in onSuccess and onError.
 */
public class ConsumerCommissonActivity extends CommonSecondaryActivity implements ResultCallback<BaseData<CommissionDetail>> {


  /**
   * ConsumerCommissonActivity_ViewBinding assigns these fields directly by id, which is why none
   * of them is private.
   */
  @BindView(R.id.consumer_commisson_id_account_money)
  public TextView mTvAccountMoney;
  @BindView(R.id.tv_cur_month_final_income)
  public TextView tvCurMonthFinalIncome;
  @BindView(R.id.tv_cur_month_income)
  public TextView tvCurMonthIncome;
  @BindView(R.id.tv_last_month_final_income)
  public TextView tvLastMonthFinalIncome;
  @BindView(R.id.consumer_commisson_id_daily_balance_amount)
  public TextView mTvDailyBalanceAmount;
  @BindView(R.id.consumer_commisson_id_daily_order_count)
  public TextView mTvDailyOrderCount;
  @BindView(R.id.tv_last_month_income)
  public TextView tvLastMonthIncome;
  @BindView(R.id.consumer_commisson_id_effect_income)
  public TextView mTvDailyEffectIncome;

  @BindView(R.id.consumer_commisson_id_today)
  public TextView mTvToday;
  @BindView(R.id.consumer_commisson_id_today_Line)
  public View mTodayLine;
  @BindView(R.id.consumer_commisson_id_yestoday)
  public TextView mTvYestoday;
  /**
   * Titles of the two member-count columns; for roles other than "OPERATOR", onCreate relabels
   * them and tags them "A" and "B".
   */
  @BindView(R.id.tv_team_member)
  public TextView tvTeamMemberTitle;
  @BindView(R.id.tv_a_member)
  public TextView tvAMenberTitle;

  @BindView(R.id.consumer_commisson_id_yestoday_line)
  public View mYestodayLine;

  @BindView(R.id.ll_consumer_container)
  public View llConsumerContainer;

  /**
   * Figure views: loadData fills the member and today-user counts, and onSuccess fills the four
   * order counts.
   */
  @BindView(R.id.tv_num_order_today)
  TextView tvNumOrderToday;
  @BindView(R.id.tv_num_order_yesterday)
  TextView tvNumOrderYesterday;
  @BindView(R.id.tv_num_order_cur_month)
  TextView tvNumOrderCurMonth;
  @BindView(R.id.tv_num_order_last_month)
  TextView tvNumOrderLastMonth;
  @BindView(R.id.tv_num_team_member)
  TextView tvNumTeamMember;
  @BindView(R.id.tv_num_a_member)
  TextView tvNumAMember;
  @BindView(R.id.tv_num_insert_today)
  TextView tvNumInsertToday;


  /**
   * Latest commission response body; it is null until onSuccess runs or when the response carries
   * no data, and while it is null the tab handlers only restyle the tabs.
   */
  private CommissionDetail commissionDetail;
  /**
   * True while the yesterday tab is highlighted.
   */
  private boolean yesterdaySelected;
  /**
   * Built at field initialization with this activity as its ResultCallback, so
   * loadCommissionDetail delivers its result to onSuccess or onError here.
   */
  private StatPresenter statPresenter = new StatPresenter(this);

  /**
   * Calls the superclass first, then supplies the layout resource and toolbar title under keys
   * inherited from CommonSecondaryActivity.
   */
  @Override
  protected void buildIntentExtras(Bundle data) {
    super.buildIntentExtras(data);

    data.putInt(KEY_CONTENT_VIEW_ID, R.layout.activity_consumer_commisson);
    data.putString(KEY_TOOLBAR_TITLE, getString(R.string.title_consumer_commission));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置标题栏背景
    toolbar.setBackgroundResource(R.drawable.shape_common_bg);
    toolbar.setFitsSystemWindows(true);

    // With no stored user the screen only opens login and finishes; returning here skips the
    // loads, the help entry, the role-based layout, analytics and the guide below.
    if (User.getUser(this) == null) {
      Navigator.toLogin(this);
      finish();
      return;
    }

    // Must run before GuideOverlay.showGuide at the end, which looks up tv_notice inside the
    // layout this method inflates into rightPart.
    setupNoticeView();
    // Starts the balance, member-count and commission loads.
    loadData();

    /**
     * 如果是代运营展示订单收益
     *
     */
    if (User.getUser(AppContext.getContext()) != null && "OPERATOR".equals(User.getUser(AppContext.getContext()).getRole())) {
      // Operators get the below-income entry made visible; other roles get the member titles
      // relabeled instead, and loadData's non-operator branch shows ACount and BCount in the
      // matching two count views.
      findViewById(R.id.cl_below_income).setVisibility(View.VISIBLE);
    } else {
      tvTeamMemberTitle.setTag(R.id.tag_extra, "A");
      tvAMenberTitle.setTag(R.id.tag_extra, "B");
      tvTeamMemberTitle.setText("A级成员");
      tvAMenberTitle.setText("B级成员");
    }

    //统计点击用户数
    Analytics.onEvent(this, "Commission_Click");
    Analytics.onEvent(this, "Datareport_Click");


    //佣金说明按钮的引导
    GuideOverlay.showGuide(this, rightPart.findViewById(R.id.tv_notice));
  }

  private void loadData() {

    new BalanceApi().getWithdrawableAmount(new DataCallback<BaseData<String>>(this) {

      @Override
      public void onSuccess(BaseData<String> data, int statusCode, String errorMessage) {

        // Only a response with status 1 writes the amount string as received; any other status
        // leaves the previous text in place.
        if (data.getStatus() == 1) {

          mTvAccountMoney.setText(data.getData());
        }
      }
    });

    statPresenter.loadMemberCount(new DataCallback<BaseData<Map<String, String>>>(this) {

      @Override
      public void onSuccess(BaseData<Map<String, String>> data, int statusCode, String errorMessage) {

        // Operators see teamCount then ACount in the two member views, and other roles see ACount
        // then BCount; a key absent from the map gives null, which TextView shows as empty text.
        if (data.getStatus() == 1) {

          if (User.isOperator(AppContext.getContext())) {
            tvNumTeamMember.setText(data.getData().get("teamCount"));
            tvNumAMember.setText(data.getData().get("ACount"));
          } else {
            tvNumTeamMember.setText(data.getData().get("ACount"));
            tvNumAMember.setText(data.getData().get("BCount"));
          }
          tvNumInsertToday.setText(data.getData().get("todayUserCount"));
        }
      }
    });

    // The commission result comes back through onSuccess or onError on this activity.
    statPresenter.loadCommissionDetail();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Registers a handler so each user-info update event calls loadData again, issuing fresh
    // balance, member and commission requests.
    addAction(new ActionEvent<EventActions.UserInfoUpdateAction>() {

      @Override
      public void onEvent(EventActions.UserInfoUpdateAction data) {
        Logger.log("sendUserInfoUpdate", "onEvent: data");
        loadData();
      }
    });
    //默认展示今天
    onClickToday();
  }


  /**
   * Inflates the help label and icon into the toolbar's right part and makes that whole area open
   * a notice dialog; the dialog and its five entries are built on the first click, and the same
   * instance is shown after that.
   */
  private void setupNoticeView() {
    rightPart.setVisibility(View.VISIBLE);

    getLayoutInflater().inflate(R.layout.layout_notice, rightPart);
    TextView tvNotice = rightPart.findViewById(R.id.tv_notice);
    tvNotice.setText("佣金说明");

    ImageView ivNotice = rightPart.findViewById(R.id.iv_notice);
    Drawable icon = ContextCompat.getDrawable(this, R.drawable.icon_help);
    ivNotice.setImageDrawable(icon);

    rightPart.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (commissionDialog == null) {
          commissionDialog = new NoticeDialog(ConsumerCommissonActivity.this, "佣金说明");

          commissionDialog.addItem("账户金额: ", "账户当前可提现金额，可在我的收入进行提现", 100L, true);
          commissionDialog.addItem("下单收入: ", "用户已经下单，预计产生的佣金金额", 105L, true);
          commissionDialog.addItem("结算收入: ", "用户已经确认收货的订单佣金金额", 110L, true);
          commissionDialog.addItem("订单明细: ", "可以查看本人及A级（下级）代理的所有订单详细", 115L, true);
          commissionDialog.addItem("效果数据: ", "可以查看本人以及A级（下级）代理每日或每月产生的总收入", 120L, true);
        }

        commissionDialog.show();
      }
    });
  }

  /**
   * Stays null until the first click on rightPart creates it; later clicks reuse it.
   */
  NoticeDialog commissionDialog;

  @OnClick(R.id.iv_back_icon)
  public void onViewClicked() {
    finish();
  }

  @OnClick(R.id.cl_below_income)
  public void onClBelowIncome() {
    Navigator.toBelowIncome(this);
  }

  /**
   * Highlights the today tab and, once a commission detail has loaded, fills the daily balance,
   * order count and effect views from the current-day getters; before the first response it only
   * restyles. onSuccess calls it again to refresh the values.
   */
  @OnClick(R.id.consumer_commisson_id_today)
  public void onClickToday() {
    yesterdaySelected = false;
    mTvToday.setTextColor(getResources().getColor(R.color.theme_color));
    mTvYestoday.setTextColor(getResources().getColor(R.color.cr_222222));
    mTodayLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
    mYestodayLine.setBackgroundColor(getResources().getColor(R.color.res_color_white));
    if (commissionDetail != null) {
      mTvDailyBalanceAmount.setText(MoneyFormat.concat("+", commissionDetail.getDailyBalanceAmount()));
      mTvDailyOrderCount.setText(commissionDetail.getDailyOrderCount());
      mTvDailyEffectIncome.setText(MoneyFormat.concat("", commissionDetail.getDailyEffectAmount()));
    }
  }

  /**
   * Mirror of onClickToday using the previous-day getters; setting yesterdaySelected first lets
   * onSuccess keep this tab when a later response arrives.
   */
  @OnClick(R.id.consumer_commisson_id_yestoday)
  public void onClickYestoday() {
    yesterdaySelected = true;
    mTvToday.setTextColor(getResources().getColor(R.color.cr_222222));
    mTvYestoday.setTextColor(getResources().getColor(R.color.theme_color));
    mTodayLine.setBackgroundColor(getResources().getColor(R.color.res_color_white));
    mYestodayLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
    if (commissionDetail != null) {
      mTvDailyBalanceAmount.setText(MoneyFormat.concat("+", commissionDetail.getLastDailyBalanceAmount()));
      mTvDailyOrderCount.setText(commissionDetail.getLastDailyOrderCount());
      mTvDailyEffectIncome.setText(MoneyFormat.concat("", commissionDetail.getLastDailyEffectAmount()));
    }
  }

  @OnClick(R.id.fl_effect_more)
  public void onEffectMoreClick() {
    Navigator.toFragment(this, EffectDataFragment.class.getName(), getString(R.string.title_effect_data));
  }

  @OnClick(R.id.fl_order_more)
  public void onOrderMoreClick() {
    Navigator.toOrderList(this);
  }

  @OnClick(R.id.fl_team_more)
  public void onTeamMoreClick() {
    Navigator.toTeam(this);
  }

  @OnClick(R.id.tv_btn_money_get)
  public void onMoneyGetClick() {
    Navigator.toWithdraw(this);
  }

  @OnClick(R.id.rtv_show_income)
  public void onShowIncomeClick() {
    Analytics.onEvent(AppContext.getContext(), "Datareport_Income");
    // The host depends on AppConfig.isTestEnv, and the fixed path is appended to whichever host
    // was chosen; the page opens with an empty title argument.
    String host = AppConfig.isTestEnv ? "http://dl.shoptest" :"https://dl.shop";
    String url = host + ".example/static/app/shareIncome/";
    Navigator.toWebPage(this, url, "");

  }

  /**
   * Only the commission request reports here; the toast is chosen from the status code, and
   * commissionDetail and the shown figures keep their previous values.
   */
  @Override
  public void onError(int status, String message) {
    ToastUtils.showError(this, status);
  }

  /**
   * Stores the detail, writes the four monthly amounts, then reapplies the selected tab so the
   * daily views match it. For example, if the user tapped yesterday before the response came back,
   * onClickYestoday fills them with previous-day values. A null body sets commissionDetail to null
   * but leaves all views as they were.
   */
  @Override
  public void onSuccess(BaseData<CommissionDetail> data, int status, String message) {
    commissionDetail = data.getData();
    if (commissionDetail != null) {
      tvLastMonthIncome.setText(MoneyFormat.concat(commissionDetail.getLastMonthLyEffectAmount()));
      tvLastMonthFinalIncome.setText(MoneyFormat.concat(commissionDetail.getLastMonthLyBalanceAmount()));
      tvCurMonthFinalIncome.setText(MoneyFormat.concat(commissionDetail.getMonthBalanceAmount()));
      tvCurMonthIncome.setText(MoneyFormat.concat(commissionDetail.getMonthEffectAmount()));
      // These show the values of the highlighted tab.
      if (yesterdaySelected) {
        onClickYestoday();
      } else {
        onClickToday();
      }

      // These four counts go through NumberUtils.toInteger before formatting, whereas the tab
      // handlers write the raw daily order count string.
      tvNumOrderToday.setText(MoneyFormat.concat(NumberUtils.toInteger(commissionDetail.getDailyOrderCount())));
      tvNumOrderYesterday.setText(MoneyFormat.concat(NumberUtils.toInteger(commissionDetail.getLastDailyOrderCount())));
      tvNumOrderCurMonth.setText(MoneyFormat.concat(NumberUtils.toInteger(commissionDetail.getMonthOrderCount())));
      tvNumOrderLastMonth.setText(MoneyFormat.concat(NumberUtils.toInteger(commissionDetail.getLastMonthOrderCount())));
    }
  }
}
