/*
 * Shows the user's team as swipeable pages, one TeamPartnerFragment per level: A and B for
 * everyone, plus a third team page (type "T") only when the stored user's role is "OPERATOR".
 * initTabs builds each tab's custom view and fragment into tabItems, gives that list to a
 * FragmentTabAdapter on the ViewPager, links the TabLayout, and restyles the tabs whenever the
 * selection changes. tabItems and currentTab are shared by the tab, page and styling methods, so
 * tabItems must be filled before any styling call. A toolbar notice button opens an explanation
 * dialog that is built on first use, and a TeamGoPage event can switch pages from elsewhere.
 */
package com.dalbedex.agent.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.GuideOverlay;
import com.dalbedex.agent.app.ui.base.FragmentTabAdapter;
import com.dalbedex.agent.app.ui.base.TabItem;
import com.dalbedex.agent.app.ui.dialog.NoticeDialog;
import com.dalbedex.agent.app.ui.fragment.TeamPartnerFragment;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTeamActivity extends CommonSecToolbarActivity {

  @BindView(R.id.my_team_id_tabs)
  public TabLayout     mTlTabs;
  @BindView(R.id.my_team_id_viewpager)
  public ViewPager     mVpPagers;
  @BindView(R.id.my_team_id_a)
  public TextView      mTvALevel;
  @BindView(R.id.my_team_id_b)
  public TextView      mTvBLevel;
    /**
     * Tab views and fragments in page order. addTab creates the list on first use with room for
     * four, and getTabView indexes it by position, so a position past its size throws.
     */
    private List<TabItem> tabItems;
  /**
   * Position to show. It starts at 0, is updated by setCurrentPage and on tab selection, and is
   * applied again at the end of initTabs.
   */
  private int           currentTab;

  /**
   * Inflates a notice label into the toolbar's right part. onCreate relies on this having run
   * before it looks up tv_notice for the guide overlay.
   */
  private void initNotice() {
    rightPart.setVisibility(View.VISIBLE);
    getLayoutInflater().inflate(R.layout.layout_notice_black, rightPart);
    TextView tvNotice = rightPart.findViewById(R.id.tv_notice);
    tvNotice.setText("团队说明");
    rightPart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The dialog is built on the first click only and reused afterwards, so its three items
        // are added once. The trailing numbers are passed to addItem unchanged.
        if (teamDialog == null) {
          teamDialog = new NoticeDialog(MyTeamActivity.this, "团队说明");
          teamDialog.addItem("A级: ", "好友通过扫描您分享的海报下载APP，或注册时填写您的邀请码，则自动成为您的A级成员", 100, true);
          teamDialog.addItem("B级: ", "好友通过扫描您的A级成员分享的海报下载APP，或注册时填写TA的邀请码，新成员则自动成为您的B级", 105, true);
          teamDialog.addItem("团队: ", "运营商可在【团队】列表中查看除A、B级以外的团队成员", 110, true);
        }
        teamDialog.show();
      }
    });
  }

  NoticeDialog teamDialog;

  public View getTabView(int position) {
      return tabItems.get(position).getView();
  }

    /**
     * 修改tablayout的样式
     */
    public void updateTabColors(int selectedPosition) {
        // The selected tab gets black text and the underline ("#FF0F4C" is the only line value
        // setTabStyle treats as on), and the others get gray text with no line. Tab 2 exists only
        // for operators, so it is styled only then; otherwise getTabView(2) would read past the
        // end of tabItems. Example: selectedPosition 1 for a non-operator restyles tabs 0 and 1
        // only. Any position other than 0 to 2 changes nothing.
        if (selectedPosition == 0) {
            setTabStyle(0, "#000000", "#FF0F4C");
            setTabStyle(1, "#93969D", "#FFFFFF");
            if ("OPERATOR".equals(User.getUser(this).getRole())) {
                setTabStyle(2, "#93969D", "#FFFFFF");
            }
        }
        if (selectedPosition == 1) {
            setTabStyle(0, "#93969D", "#FFFFFF");
            setTabStyle(1, "#000000", "#FF0F4C");
            if ("OPERATOR".equals(User.getUser(this).getRole())) {
                setTabStyle(2, "#93969D", "#FFFFFF");
            }
        }
        if (selectedPosition == 2) {
            setTabStyle(0, "#93969D", "#FFFFFF");
            setTabStyle(1, "#93969D", "#FFFFFF");
            if ("OPERATOR".equals(User.getUser(this).getRole())) {
                setTabStyle(2, "#000000", "#FF0F4C");
            }
        }
    }

  public void setCurrentPage(int position) {
    currentTab = position;
    // Ignores negative or too-large positions. getAdapter() must already be set, which initTabs
    // does before calling this.
    if (mVpPagers != null && position >= 0 && position < mVpPagers.getAdapter().getCount()) {
      mVpPagers.setCurrentItem(position);
    }
  }

  public int getSelectedTabPosition() {
    // Falls back to 0 before the views are bound.
    if (mTlTabs == null) {
      return 0;
    }
    return mTlTabs.getSelectedTabPosition();
  }

  protected void initTabs() {

    // Every page uses the same fragment class and is told apart only by its "type" argument: "A",
    // "B" or "T".
    Bundle args = new Bundle();
    args.putString("type", "A");
    Bundle argsB = new Bundle();
    argsB.putString("type", "B");
    addTab(createTabView("A级", "#67666F", "#FF0F4C"), TeamPartnerFragment.class, args);
    addTab(createTabView("B级", "#999999", "#FFFFFF"), TeamPartnerFragment.class, argsB);
    if ("OPERATOR".equals(User.getUser(this).getRole())) {
        Bundle teamArgs = new Bundle();
        teamArgs.putString("type", "T");
        addTab(createTabView(getString(R.string.title_team), "#999999", "#FFFFFF"), TeamPartnerFragment.class, teamArgs);
    }

    // 根据相应的选择初始化Tab的颜色
    updateTabColors(0);

    // 监听是否跳转至不同的页面
    addAction(new ActionEvent<EventActions.TeamGoPage>() {
      @Override public void onEvent(EventActions.TeamGoPage teamGoPage) {
        // Only "B", and "T" for operators, move the pager; any other type, including "A", is
        // ignored.
        if (teamGoPage.type.equals("B")) {
          mVpPagers.setCurrentItem(1);
        } else if (teamGoPage.type.equals("T") && "OPERATOR".equals(User.getUser(getApplication()).getRole())) {
                mVpPagers.setCurrentItem(2);
            }
      }
    });

    FragmentTabAdapter adapter =
        new FragmentTabAdapter(getSupportFragmentManager(), this, tabItems);
    mVpPagers.setAdapter(adapter);

    // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are attached
    // after it by matching tab index to tabItems index.
    mTlTabs.setupWithViewPager(mVpPagers);
    for (int i = 0; i < mTlTabs.getTabCount(); i++) {
      if (tabItems.get(i).getView() != null) {

        mTlTabs.getTabAt(i).setCustomView(tabItems.get(i).getView());
      }
    }

    mTlTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab sends the current page's own type ("A", "B" or "T") through
        // EventActions.sendGoOriginalPage.
        if (mVpPagers.getCurrentItem() == 0) {
          EventActions.sendGoOriginalPage("A");
        } else if (mVpPagers.getCurrentItem() == 1) {
          EventActions.sendGoOriginalPage("B");
        } else if(mVpPagers.getCurrentItem() == 2){
          EventActions.sendGoOriginalPage("T");
        }
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Keeps currentTab and the pager in step with the chosen tab, keeps up to four pages
        // offscreen, and repaints the tab colors for the new position.
        currentTab = getSelectedTabPosition();
        mVpPagers.setCurrentItem(currentTab);
        mVpPagers.setOffscreenPageLimit(4);
        updateTabColors(getSelectedTabPosition());
        if (mVpPagers.getCurrentItem() == 0) {
          EventActions.sendGoOriginalPage("B");
        } else if (mVpPagers.getCurrentItem() == 1) {
          EventActions.sendGoOriginalPage("T");
        }
      }
          @Override public void onTabUnselected(TabLayout.Tab tab) { }
    });
    // Applies currentTab to the pager now that the adapter is set.
    setCurrentPage(currentTab);
  }

  /**
   * Requests team totals and writes the "ACount" and "BCount" entries, each formatted by
   * NumberUtils, into the two level labels. A null response or null data map leaves the labels
   * unchanged.
   */
  public void loadTeamCounts(){
    CashWithdrawApi cashWithdrawApi = new CashWithdrawApi();
    cashWithdrawApi.request(new DataCallback<BaseData<Map<String, String>>>(this) {
      @Override
      public void onSuccess(BaseData<Map<String, String>> data, int all, String show) {
        if (null != data && null != data.getData()) {
          mTvALevel.setText(MoneyFormat.concat("A级：", NumberUtils.format(data.getData().get("ACount")), "人"));
          mTvBLevel.setText(MoneyFormat.concat("B级：", NumberUtils.format(data.getData().get("BCount")), "人"));
        }
      }
    });
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTabs();
    // initNotice must run before the guide overlay call below, which finds tv_notice inside
    // rightPart.
    initNotice();
    Analytics.onEvent(this, "Group_Click");
    //设置新手引导层
    GuideOverlay.showGuide(this,rightPart.findViewById(R.id.tv_notice));
    // Marks the current tab's custom view as selected, so its selected state matches the page
    // shown at start.
    if (mTlTabs.getTabAt(mVpPagers.getCurrentItem()) != null) { //避免报空指针的问题
        mTlTabs.getTabAt(mVpPagers.getCurrentItem()).getCustomView().setSelected(true);
    }
  }

  /**
   * Tells the base secondary activity which layout to inflate and which toolbar title to show.
   */
  @Override protected void buildIntentExtras(final Bundle extras) {
    super.buildIntentExtras(extras);
    extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_my_team);
    extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_my_team));
  }

  /**
   * Looks up the title and line views inside the custom view at this position. Only the exact
   * string "#FF0F4C" shows the line_bottom drawable; any other value clears it.
   */
  public void setTabStyle(int position, String textColor, String lineColor) {
    TextView tvTab = getTabView(position).findViewById(R.id.data_tab_id_title);
    tvTab.setTextColor(Color.parseColor(textColor));
    ImageView ivLine = getTabView(position).findViewById(R.id.data_tab_id_line);
    if (lineColor.equals("#FF0F4C")) {
      ivLine.setImageDrawable(ContextCompat.getDrawable( this,R.drawable.line_bottom));
    } else {
      ivLine.setImageDrawable(null);
    }
  }

  /**
   * Does nothing if the views are not bound yet. Otherwise it creates the fragment with args and
   * appends it together with its tab view, so the order of calls sets the page order.
   */
  public void addTab(View tab, Class<?> fragmentClass, Bundle args) {
    if (mTlTabs != null) {
      Fragment fragment;
      fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
      if (tabItems == null) {
        tabItems = new ArrayList<>(4);
      }
      TabItem tabItem = new TabItem();
      tabItem.setFragment(fragment);
      tabItem.setView(tab);
      tabItems.add(tabItem);
    }
  }

  /**
   * Inflates a tab item with no parent and gives it its starting text color and line, using the
   * same "#FF0F4C" rule as setTabStyle.
   */
  private View createTabView(String title, String textColor, String lineColor) {
    View view = (LayoutInflater.from(this).inflate(R.layout.layout_data_tab_item, null));
    TextView tvTab = view.findViewById(R.id.data_tab_id_title);
    tvTab.setText(title);
    tvTab.setTextColor(Color.parseColor(textColor));
    ImageView ivLine = view.findViewById(R.id.data_tab_id_line);
    if (lineColor.equals("#FF0F4C")) {
      ivLine.setImageDrawable(ContextCompat.getDrawable( this,R.drawable.line_bottom));
    } else {
      ivLine.setImageDrawable(null);
    }
    return view;
  }

}
