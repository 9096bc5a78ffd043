/*
 * Shows a pager with one DynamicFragment page per channel, loaded through ChannelDataLoader. A
 * lifecycle event, the first visible lazy load and a retry click all go through triggerRefresh,
 * which shows loading on svStatus and then calls presenter.load(). onSuccess checks the
 * "getListChannel" response and passes a non-empty list to setChannels. setChannels rebuilds the
 * pages only when isChannelChanged finds a difference, then rebinds the tabs. The pager adapter
 * receives the same SparseArray instance that setChannels clears and refills in place, and
 * bindViews must run before any of this because every view field is lateinit.
 */
package com.velnonex.dynimac

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velnonex.common.BaseFragment
import com.velnonex.common.DynamicActionListener
import com.velnonex.common.ResultCallback
import com.velnonex.common.action.ActionEvent
import com.velnonex.common.data.BaseData
import com.velnonex.common.util.Logger
import com.velnonex.common.util.StringUtil
import com.velnonex.common.util.ToastUtil
import com.velnonex.common.util.ViewHelper
import com.velnonex.common.widget.CustomTabLayout
import com.google.android.material.tabs.TabLayout
import com.velnonex.pullrefreshlayout.widget.StatusView

abstract class DynamicTabFragment : BaseFragment(), ResultCallback<Any>, ViewPager.OnPageChangeListener, DynamicActionListener, DynamicCallback {
    /**
     * The loader gets this fragment as its callback, so its results arrive in onSuccess and
     * onError.
     */
    private var presenter = ChannelDataLoader(this)
    /**
     * Cached so that a repeated onCreateView returns the same view and bindViews runs only once
     * per fragment instance.
     */
    private var rootView: View? = null
    lateinit var tlLayout: CustomTabLayout
    lateinit var flLayoutContainer: View
    lateinit var vpLayout: ViewPager
    lateinit var svStatus: StatusView
    /**
     * Keyed by page position 0 to n-1, matching the index into channels.
     */
    private val fragments = SparseArray<DynamicFragment>()
    private var channels: ArrayList<DynamicChannel>? = null

    protected fun getChannels() = channels

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event's value is not inspected: any LifecycleHost.Event leads to a debounced
        // refresh.
        addAction(object : ActionEvent<LifecycleHost.Event>() {
            override fun onEvent(event: LifecycleHost.Event) {
                triggerRefresh()
            }
        })
    }

    /**
     * Kept as one field instance so that removeCallbacks in triggerRefresh can cancel the pending
     * post.
     */
    private val refreshRunnable = Runnable {
        svStatus.showLoading()
        presenter.load()
    }

    // Debounces repeated refresh requests: only the last one within 150 ms loads.
    private fun triggerRefresh() {
        svStatus.removeCallbacks(refreshRunnable)
        svStatus.postDelayed(refreshRunnable, 150)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_dynamic, container, false)
            bindViews(rootView!!)
        }
        return rootView
    }

    private fun setChannels(channels: ArrayList<DynamicChannel>?) {
        // Computed before this.channels is reassigned, because isChannelChanged compares the new
        // list with the old field.
        val changed = isChannelChanged(channels)
        // The tab bar is hidden when there is only a single channel.
        flLayoutContainer.visibility = if (channels != null && channels.size == 1) View.GONE else View.VISIBLE

        // The tab bar's visibility above is updated even when the pages are left as they are.
        if (!changed) return
        this.channels = channels
        fragments.clear()
        channels?.let {
            for (i in 0 until it.size) {
                val item = DynamicFragment.newInstance(channels[i], i)
                item.setCallback(this)
                fragments.put(i, item)
            }
            // The adapter reads the refilled fragments array, so the pages change only after this
            // notify.
            vpLayout.adapter?.notifyDataSetChanged()
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below
            // must be applied afterwards.
            tlLayout.setupWithViewPager(vpLayout)

            for (i in 0 until tlLayout.tabCount) {
                tlLayout.getTabAt(i)?.setCustomView(R.layout.item_common_tab)
                tlLayout.getTabAt(i)?.customView?.let {
                    val tvName = it.findViewById<TextView>(R.id.tv_sticky_name)
                    tvName.text = channels[i].name
                }
                tlLayout.getTabAt(i)?.customView?.let {
                    // The indicator line starts hidden in every rebuilt tab.
                    it.findViewById<View>(R.id.line).visibility = View.GONE
                }
                // Styles the already-current page's tab as selected, since the tabs were just
                // recreated.
                if (vpLayout.currentItem == i) {
                    setTabSelected(tlLayout.getTabAt(i)?.customView, true)
                }
            }
        }
    }

    override fun onVisibleLazyLoad(lazyLoaded: Boolean, lazyLoadedForever: Boolean) {
        super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever)
        // Refreshes only on the first visible lazy load, not on later visibility changes.
        if (!lazyLoaded) {
            triggerRefresh()
        }
    }

    fun bindViews(contentView: View) {
        ViewHelper.fitStatusBar(context, contentView.findViewById(R.id.tl_title_container))

        svStatus = contentView.findViewById(R.id.sv_status)
        vpLayout = contentView.findViewById(R.id.vp_layout)
        tlLayout = contentView.findViewById(R.id.tl_layout)
        flLayoutContainer = contentView.findViewById(R.id.fl_layout_container)
        vpLayout.adapter = DynamicPageAdapter(childFragmentManager, fragments)
        vpLayout.addOnPageChangeListener(this)
        tlLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabSelected(tab?.customView, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabSelected(tab?.customView, true)
            }
        })
        svStatus.setOnRetryClickListener {
            triggerRefresh()
        }
    }

    private fun setTabSelected(tabView: View?, selected: Boolean) {
        if (tabView != null) {
            // The cast requires R.id.line in item_common_tab to be an ImageView.
            val line = tabView.findViewById<View>(R.id.line) as ImageView
            val tvName = tabView.findViewById<TextView>(R.id.tv_sticky_name)
            line.isSelected = selected
            tvName.isSelected = selected
            // The selected tab is shown in bold and the others in normal weight.
            tvName.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun onSuccess(response: Any?, requestCode: Int, tag: String?) {
        if (tag == "getListChannel") {
            val result = response as BaseData<ArrayList<DynamicChannel>>
            // Any status other than 1 shows a toast and the error state and leaves the current
            // channels as they are.
            if (result == null || result.status != 1) {
                ToastUtil.show(context, "获取数据出错")
                svStatus.showError()
                return
            }
            // An empty result shows the empty state without touching the existing pages.
            if (!StringUtil.isEmpty(result.data)) {
                setChannels(result.data)
                svStatus.showIdle()
            } else {
                svStatus.showEmpty()
            }
        }
    }

    /**
     * Results for this request also reach onSuccess, which acts only on the "getListChannel" tag.
     */
    fun requestPage(subChannelId: Long) {
        presenter.load(subChannelId)
    }

    // A change means different ids, a different count, or tabs out of sync with the list.
    private fun isChannelChanged(channels: ArrayList<DynamicChannel>?): Boolean {
        // Starts as true, so a null old or new list, or a change in size, counts as changed.
        var changed = true

        val originChannels = this.channels
        if (originChannels != null && channels != null) {
            if (originChannels.size == channels.size) {
                // With equal sizes, any id difference by position is a change; for example, old
                // ids [1,2,3] against new ids [1,4,3] differ at index 1.
                changed = (0 until channels.size).any { originChannels[it].id != channels[it].id }
            }
        }
        // Forces a change when the tab count differs from the new list's size, even if the ids
        // match.
        val tabCount = tlLayout.tabCount
        channels?.let {
            if (tabCount != it.size) {
                changed = true
            }
        }
        Logger.log("isChannelChange", "" + changed)
        return changed
    }

    override fun onError(requestCode: Int, tag: String?) {
        // Failures only switch to the error state, whose retry click calls triggerRefresh again.
        svStatus.showError()
    }

    /**
     * Unused page callbacks, since tab styling is driven by the tab selection listener in
     * bindViews.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
