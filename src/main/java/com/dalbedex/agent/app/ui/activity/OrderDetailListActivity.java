/*
 * Shows order lists in one fragment container, switched by two controls: an owner filter (own
 * orders "P", or team orders "T" for operators and "A" otherwise) and a row of platform icons.
 * showPage maps the clicked icon to a mode: 2 loads an ad order list fragment through ARouter,
 * while other modes reuse one OrderDetailListFragment and pass it the mode and the current
 * tabType. Choosing the team filter hides the ad icon and moves off the ad page first. A toolbar
 * notice button opens an explanation dialog that is built on first use.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.helper.GuideOverlay;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.dialog.NoticeDialog;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.data.User;

public class OrderDetailListActivity extends CommonSecToolbarActivity {

    @BindView(R.id.tv_my_data) TextView tvMyData;
    @BindView(R.id.tv_a_team_data) TextView tvATeamData;
  @BindView(R.id.iv_tao) ImageView ivTao;
  @BindView(R.id.iv_jindong) ImageView ivJinDong;
  @BindView(R.id.iv_pdd) ImageView ivPdd;
  @BindView(R.id.iv_ad) ImageView ivAd;


  @BindView(R.id.rl_fragment_container) FrameLayout rlFragmentContainer;

  private OrderDetailListFragment detailFragment;

  /**
   * Order owner filter sent to the detail fragment; it starts as "P".
   */
  private String tabType = "P";// "P", "A", "T"

  private void showPage(int type  ){
    // Mode 2 creates a new ad fragment on every call. Other modes keep the single detailFragment
    // instance, so its state survives switching between platforms.
    if (type==2){
        Fragment ad = (Fragment) ARouter.getInstance().build("/ad/orderlist").navigation();
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container,ad).commit();
    }else{
      if(detailFragment == null){
        detailFragment = new OrderDetailListFragment();
      }
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container,detailFragment).commit();

        // Example: tapping ivJinDong calls showPage(4), so the fragment receives mode 4 together
        // with the current tabType.
        detailFragment.setMode(type).setOrderType(tabType );
    }
  }

  NoticeDialog noticeDialog;
  private void setupNoticeView() {
    rightPart.setVisibility(View.VISIBLE);
      getLayoutInflater().inflate(R.layout.layout_notice_black, rightPart);
    TextView tvNotice = rightPart.findViewById(R.id.tv_notice);
    tvNotice.setText("订单说明");
    rightPart.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Built once on the first click and reused afterwards; the numbers are passed to addItem
        // as they are.
        if (noticeDialog == null) {
          noticeDialog = new NoticeDialog(OrderDetailListActivity.this,"订单说明");
          noticeDialog.addItem("付款订单: ","用户已下单付款但未确认收货的订单", 100, true);
          noticeDialog.addItem("结算订单: ","用户已确认收货的订单", 105,true);
          noticeDialog.addItem("广告订单: ","广告订单均为已结算订单，计入本月结算收入", 110,true);
        }
        noticeDialog.show();
      }
    });
  }

  @Override protected void buildIntentExtras(final Bundle extras) {
    super.buildIntentExtras(extras);
    extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_order_detail_list);
    extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_order_detail));
  }

  @Override public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);

    // When the activity is recreated, the restored detail fragment is picked up here, so showPage
    // reuses it instead of creating another.
    if (detailFragment == null && fragment instanceof OrderDetailListFragment) {
      this.detailFragment = (OrderDetailListFragment) fragment;
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With no stored user, opens login and returns before any view or filter is touched.
    if (User.getUser(this) == null) {
      Navigator.openLogin(this);
      finish();
      return;
    }

    tvATeamData.setText(User.isOperator(this)?"团队订单":"A级订单");
      setupNoticeView();
    // Defaults to own orders when neither filter is selected. At this point detailFragment is
    // still null, so tabType "P" reaches the fragment only through the showPage call made by
    // onIvIconClicked(ivTao) below.
    if (!tvMyData.isSelected() && !tvATeamData.isSelected()) {
      onTeamClicked(tvMyData);
    }

    onIvIconClicked(ivTao);
    //设置新手引导层
    GuideOverlay.attachGuide(this,rightPart.findViewById(R.id.tv_notice));
      Analytics.onEvent(AppContext.getContext(), "Order_Click");
  }

  @OnClick({R.id.iv_tao, R.id.iv_jindong, R.id.iv_pdd, R.id.iv_ad }) public void onIvIconClicked(View view) {
    ViewGroup containerView = findViewById(R.id.ll_tab_container);
    // Dims every child of ll_tab_container to 0.3, then raises the clicked icon to 1, so an alpha
    // of exactly 1 marks the active platform.
    for (int i = 0, count = containerView.getChildCount(); i < count; i++) {
      containerView.getChildAt(i).setAlpha(0.3f);
    }

    switch (view.getId()) {
      case R.id.iv_tao:
        showPage(1);
        ivTao.setAlpha(1f);
        break;
      case R.id.iv_jindong:
        ivJinDong.setAlpha(1f);
        showPage(4);
        break;
      case R.id.iv_pdd:
        ivPdd.setAlpha(1f);
        showPage(3);
        break;
      case R.id.iv_ad:
        ivAd.setAlpha(1f);
        showPage(2);
        break;

    }
  }

  @OnClick({ R.id.tv_my_data,R.id.tv_a_team_data }) public void onTeamClicked(View view) {
    // Only the two filter views are handled. tabType is pushed to the fragment at the end only if
    // it is attached and not hidden; otherwise the next showPage call passes it.
    switch (view.getId()) {
      case R.id.tv_a_team_data:
        tvMyData.setSelected(false);
        tvATeamData.setSelected(true);
        if(User.isOperator(this)){
          tabType = "T";
        }else{
          tabType = "A";
        }
          // If the ad page is active, switch to the ivTao page before hiding the ad icon, because
          // team filters do not show ad orders.
          if (ivAd.getAlpha()==1){
              //线切到淘宝可视化
              onIvIconClicked(ivTao);
          }
        //不可以看广告订单
        ivAd.setVisibility(View.GONE);
        break;
      case R.id.tv_my_data:
        tvMyData.setSelected(true);
        tvATeamData.setSelected(false);
        tabType = "P";
        //可以看广告订单
        ivAd.setVisibility(View.VISIBLE);
        break;
    }
    if (detailFragment != null && detailFragment.isAdded() && !detailFragment.isHidden()) {
    detailFragment.setOrderType(tabType);
    }
  }
}
