/*
 * Loads a page description through a PageDataLoader and shows it as a ViewPager of
 * MainTabProductFragment pages with a tab strip, or as a single page when no NAV module arrives.
 * onCreateView inflates and binds once, then initViews wires the pager, tab styling and the
 * refresh subscription before showing loading and requesting data. onPageDataLoaded scans the
 * returned modules for SEARCH and NAV, toggles the search bar and hands off to updateTabs.
 * updateTabs rebuilds the pages only when isNavChanged reports a difference. The down arrow opens
 * a PopMainTabDown list of the same navs for jumping to a page, rotating the arrow to match.
 */
package com.dalbedex.agent.app.ui

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.dalbedex.agent.app.R
import com.dalbedex.agent.app.action.EventActions
import com.dalbedex.agent.app.helper.Navigator
import com.dalbedex.agent.app.data.Module
import com.dalbedex.agent.app.data.Nav
import com.dalbedex.agent.app.ui.widget.PopMainTabDown
import com.velnonex.common.config.AppConfig
import com.velnonex.common.BaseFragment
import com.velnonex.common.util.StringUtil
import com.velnonex.common.util.ViewHelper
import com.velnonex.common.action.ActionEvent
import com.velnonex.common.widget.CustomTabLayout
import com.google.android.material.tabs.TabLayout
import com.velnonex.pullrefreshlayout.widget.StatusView

/**
 * Registered as the loader's listener, so results come back through onPageDataLoaded and failures
 * through onError.
 */
class MainProductTabFragment : BaseFragment(), PageDataLoader.PageDataListener {
    @BindView(R.id.sv_status)
    lateinit var svStatus: StatusView

    @BindView(R.id.fl_layout_container)
    lateinit var tabContainer: View

    @BindView(R.id.tl_layout)
    lateinit var tabLayout: CustomTabLayout

    @BindView(R.id.vp_main_tab)
    lateinit var viewPager: ViewPager
    private var tabAdapter: MainTabProductTabAdapter? = null
    /**
     * The same instance is passed to the adapter in initViews, so updateTabs refills it in place
     * instead of replacing it.
     */
    private val fragments = SparseArray<MainTabProductFragment>()
    /**
     * Cached so inflation, binding and initViews run only on the first onCreateView; later calls
     * return the same view.
     */
    private var rootView: View? = null
    private var popDown: PopMainTabDown? = null
    /**
     * Last nav list applied to the tabs; null means the last load had no NAV module. isNavChanged
     * compares against it and the pop-down shows it.
     */
    private var navs: List<Nav>? = null
    private val pageLoader = PageDataLoader(this)

    @BindView(R.id.cl_search_container)
    lateinit var searchPart: View

    @BindView(R.id.iv_down_arrow)
    lateinit var ivDownArrow: View
    private var expandAnimator: ObjectAnimator? = null
    private var collapseAnimator: ObjectAnimator? = null

    @BindView(R.id.space_top)
    lateinit var spaceTop: View

    override fun onDestroy() {
        super.onDestroy()
        // With the reference dropped, the next arrow click builds a new popup and sets its
        // listeners again.
        popDown = null
    }

    /**
     * 请求数据
     */
    private fun requestPageData() {
        // A non-empty pageId argument takes precedence; otherwise a fixed id is chosen by
        // AppConfig.isDebug, with the same two remaining parameters.
        if (arguments != null) {
            val pageId = arguments!!.getString("pageId")
            if (!StringUtil.isEmpty(pageId)) {
                pageLoader.loadPage(pageId, "PUBLISH", "ACTIVITYPAGE")
                return
            }
        }
        pageLoader.loadPage(
            if (AppConfig.isDebug) "96" else "449",
            "PUBLISH",
            "ACTIVITYPAGE"
        )
    }

    private fun initViews() {
        ViewHelper.fitStatusBar(context, spaceTop)
        tabAdapter = MainTabProductTabAdapter(childFragmentManager, fragments)
        viewPager!!.adapter = tabAdapter

        // The selected tab's title turns bold and the unselected one returns to normal;
        // reselecting does nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabTitleSelected(tab.customView, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabTitleSelected(tab.customView, true)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Subscribed before the first request, so each ProductHallRefresh event re-runs
        // requestPageData with the same id rules.
        subscribeRefresh()

        handleArguments(arguments)

        // Loading stays visible until onPageDataLoaded or onError switches the status view.
        svStatus.showLoading()
        requestPageData()
    }

    private fun handleArguments(bundle: Bundle?) {
    }

    /*
        订阅刷新页面事件
     */
    private fun subscribeRefresh() {
        addAction(object : ActionEvent<EventActions.ProductHallRefresh>() {
            public override fun onEvent(event: EventActions.ProductHallRefresh?) {
                requestPageData()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_vp, container, false)
            ButterKnife.bind(this, rootView!!)
            initViews()
        }
        return rootView
    }

    @OnClick(R.id.iv_down_arrow)
    fun onPopDownClick() {
        // The popup and its listeners are created once. Dismissing rotates the arrow back, and
        // picking an item smooth-scrolls the pager to that position and closes the popup.
        if (popDown == null) {
            popDown = PopMainTabDown(activity!!)
            popDown!!.setOnDismissListener { playArrowAnimation(popDown!!.isShowing) }
            popDown!!.itemClickListener = { position ->
                viewPager.setCurrentItem(position, true)
                popDown!!.dismiss()
            }
        }
        // The list is set again on every open, so it reflects the navs applied by the latest
        // updateTabs.
        popDown!!.setNavList(navs)
        popDown!!.showAnchored(searchPart)
        // Runs after showAnchored, so the arrow rotates according to whether the popup actually
        // opened.
        playArrowAnimation(popDown!!.isShowing)
    }

    @OnClick(R.id.cl_search_container)
    fun onSearchClick() {
        Navigator.openSearch(context)
    }

    /**
     * Only type "getPageData" is handled; any other type just leaves the idle state. Elements of
     * data that are not Module are skipped.
     */
    override fun onPageDataLoaded(data: Any, code: Int, type: String?) {
        svStatus!!.showIdle()
        if ("getPageData" == type) {
            var needShowSearch = false
            var navs: List<Nav>? = null
            val modules = data as ArrayList<*>
            val size = modules.size

            // Any SEARCH module shows the search bar, and the last NAV module wins. For example,
            // [SEARCH, NAV a, NAV b] gives a visible search bar and b's navs.
            for (i in 0 until size) {
                if (modules[i] is Module) {
                    if ("SEARCH" == (modules[i] as Module).type) {
                        needShowSearch = true
                    }

                    if ("NAV" == (modules[i] as Module).type) {
                        navs = (modules[i] as Module).navs
                    }
                }
            }
            searchPart.visibility = if (needShowSearch) View.VISIBLE else View.GONE
            updateTabs(navs, modules)
        }
    }

    private fun playArrowAnimation(isExpand: Boolean) {
        // Each animator is built once with a fixed range over 200 ms. Cancelling the opposite one
        // first keeps both from driving the rotation at the same time.
        if (expandAnimator == null) {
            expandAnimator = ObjectAnimator.ofFloat(ivDownArrow, "rotation", 0f, 180f)
            expandAnimator!!.duration = 200
        }
        if (collapseAnimator == null) {
            collapseAnimator = ObjectAnimator.ofFloat(ivDownArrow, "rotation", 180f, 0f)
            collapseAnimator!!.duration = 200
        }
        if (isExpand) {
            collapseAnimator!!.cancel()
            expandAnimator!!.start()
        } else {
            expandAnimator!!.cancel()
            collapseAnimator!!.start()
        }
    }

    /**
     * 每次更新，都检查navs是否更新了
     * 如果更新了，刷新tab
     * 没有更新，不更新页面
     */
    private fun updateTabs(navs: List<Nav>?, modules: ArrayList<*>) {
        svStatus!!.showIdle()
        // With unchanged navs nothing is rebuilt, so the existing pages keep their state.
        if (isNavChanged(navs)) {
            this.navs = navs
            fragments.clear()
            /**
             * 没有navs，直接显示第一页
             */
            if (navs == null) {
                // Without navs, the modules already loaded go straight into a single page and the
                // tab strip is hidden.
                val fragment = createTabFragment(0, modules, null)
                fragments.append(0, fragment)
                tabContainer.visibility = View.GONE
            } else {
                val size = navs.size
                var fragment: MainTabProductFragment
                for (i in 0 until size) {
                    var id = navs[i].pageId
                    // Nav pages get only their pageId and no modules, so createTabFragment marks
                    // them needRefresh.
                    fragment = createTabFragment(i, null, id)
                    fragments.append(i, fragment)
                }
                tabContainer.visibility = View.VISIBLE
            }
            tabAdapter!!.notifyDataSetChanged()
            // setupWithViewPager recreates the tabs from the adapter, so the custom views are
            // applied after it.
            tabLayout!!.setupWithViewPager(viewPager)
            var i = 0
            val tabCount = tabLayout!!.tabCount
            while (i < tabCount) {
                tabLayout!!.getTabAt(i)!!.setCustomView(R.layout.item_common_tab)
                val tabContainer = tabLayout.getTabAt(i)!!.customView
                val title = tabContainer!!.findViewById<TextView>(R.id.tv_sticky_name)
                // Without navs, the single tab gets a null title; the strip is hidden in that
                // case.
                title.text = navs?.get(i)?.title
                val line = tabContainer.findViewById<View>(R.id.line)
                line.visibility = View.GONE

                // Marks the current page's tab bold at once, matching what the selection listener
                // does on later changes.
                if (viewPager!!.currentItem == i) {
                    setTabTitleSelected(tabContainer, true)
                }
                i++
            }
        }
    }

    private fun createTabFragment(
        i: Int,
        modules: ArrayList<*>?,
        id: String?
    ): MainTabProductFragment {
        val fragmentP = MainTabProductFragment()
        val bundleP = Bundle()
        // Every page is created as a main page with its own search disabled. It also gets its
        // position, pageId and the host's pathRoute.
        bundleP.putBoolean("isMain", true)
        bundleP.putBoolean("isShowSearch", false)
        bundleP.putString("pageId", id)
        bundleP.putInt("position", i)

        if (arguments != null) {
            bundleP.putString("pathRoute", arguments!!.getString("pathRoute"))
        }
        fragmentP.arguments = bundleP

        val bundleModule = Bundle()
        // needRefresh is true exactly when no modules are passed, which is the case for nav pages.
        bundleModule.putBoolean("needRefresh", modules == null)
        bundleModule.putSerializable("modules", modules)
        fragmentP.handleBundle(bundleModule, "loadModule")
        return fragmentP
    }

    private fun setTabTitleSelected(tabView: View?, isSelected: Boolean) {
        if (tabView != null) {
            val tvName = tabView.findViewById<TextView>(R.id.tv_sticky_name)
            tvName.isSelected = isSelected
            val style = if (isSelected) Typeface.BOLD else Typeface.NORMAL
            tvName.typeface = Typeface.defaultFromStyle(style)
        }
    }

    /**
     * 检查navs是否更新了
     * 如果这次和上次都是null，则没有更新，不更新页面
     * 如果这次不是null，上次是null，更新
     * 如果这次和上次都不是null，检查size和pageid，择一更新
     */
    private fun isNavChanged(navs: List<Nav>?): Boolean {
        // When both lists are null, this counts as changed only while the adapter has no pages. A
        // first load without navs builds the single page (count 0 → true); a later refresh without
        // navs keeps it (count 1 → false).
        if (this.navs == null && navs == null) {
            // 这样能保证第一次tab adapter能够被初始化
            return tabAdapter!!.count == 0
        } else if (this.navs != null && navs != null) {
            // The size check is against the current tab count, not the old list. With equal
            // counts, pageIds are compared pairwise, so old [1, 2] against new [1, 3] reports a
            // change at index 1.
            if (tabLayout.tabCount != navs.size) {
                return true
            } else {
                for (i in this.navs!!.indices) {
                    if (this.navs!![i].pageId + "" != navs[i].pageId) {
                        return true
                    }
                }
            }
            return false
        }
        // If one list is null and the other is not, the navs always count as changed.
        return true
    }

    /**
     * Any load failure shows the error state and leaves the existing tabs as they are.
     */
    override fun onError(code: Int, fail: String) {
        svStatus!!.showError()
    }
}
