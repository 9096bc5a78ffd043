/*
 * Shows one channel's paged feed inside a pull-to-refresh list. Pulling or loading more calls
 * ChannelDataLoader with the channel id, pageIndex and a page size of 4. The result comes back
 * through onSuccess and is either put in place of the AdapterDynamic items or added after them.
 * provide lets the pager adapter ask for this fragment's channel and position.
 */
package com.velnonex.dynimac

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velnonex.common.BaseFragment
import com.velnonex.common.DataProvider
import com.velnonex.common.ResultCallback
import com.velnonex.common.data.BaseData
import com.velnonex.common.util.Logger
import com.velnonex.common.util.StringUtil
import com.velnonex.common.util.ToastUtil
import com.velnonex.common.widget.LoadWrapper
import com.velnonex.pullrefreshlayout.PullRefreshLayout
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout
import com.velnonex.pullrefreshlayout.widget.StatusView

class DynamicFragment : BaseFragment(), ResultCallback<Any>, DataProvider {
    companion object FragmentFactory {
        /**
         * Stores the channel and position in the arguments under the keys that getChannel and
         * getPosition read back later.
         */
        fun newInstance(channel: DynamicChannel, pos: Int): DynamicFragment {
            val fragment = DynamicFragment()
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.arguments?.putSerializable("DataDynamicChannel", channel)
            fragment.arguments?.putInt("position", pos)
            return fragment
        }
    }

    private var rootView: View? = null
    /**
     * Index of the next page to request; it goes back to 0 on refresh and rises only after a
     * response with status 1.
     */
    private var pageIndex = 0
    private lateinit var refreshLayout: RefreshRecyclerLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var statusView: StatusView
    private lateinit var adapter: AdapterDynamic
    private var channel: DynamicChannel? = null
    private var callback: DynamicCallback? = null
    private val pageSize = 4
    private val loader = ChannelDataLoader(this)
    /**
     * -1 means the position has not yet been read from the arguments.
     */
    private var position = -1

    private fun getChannel(): DynamicChannel? {
        if (channel == null) channel =
                (arguments?.getSerializable("DataDynamicChannel") as? DynamicChannel)
        return channel
    }

    private fun getPosition(): Int {
        // arguments!! throws if the fragment has no arguments Bundle.
        if (position == -1) position = arguments!!.getInt("position")
        return position
    }

    private fun loadData() {
        // Reads the channel field rather than calling getChannel, so it depends on initViews
        // having cached the channel already. With a null channel nothing is requested.
        loadChannelData(channel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so a later onCreateView returns the same hierarchy and
        // initViews does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic, container, false)
            initViews(rootView!!)
        }
        return rootView
    }

    override fun onDestroy() {
        Logger.log("DynamicTEST", "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.log("DynamicTEST", "onDestroyView")
        super.onDestroyView()
    }

    fun setCallback(callback: DynamicCallback?) {
        this.callback = callback
    }

    private fun initViews(view: View) {
        refreshLayout = view.findViewById(R.id.cpr_refresh)
        recyclerView = view.findViewById(R.id.rv_data)
        statusView = view.findViewById(R.id.sv_status)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = AdapterDynamic(context!!)
        recyclerView.adapter = LoadWrapper(context, adapter)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Caches the channel and position before any load runs, since loadData reads the channel
        // field directly.
        getChannel()
        getPosition()
        refreshLayout.addListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onLoading() {
                loadData()
            }

            override fun onRefresh() {
                LifecycleHost.reset()
                // With pageIndex back at 0, the next successful response replaces the list instead
                // of adding to it.
                pageIndex = 0
                loadData()
            }
        })
        refreshLayout.autoRefresh()
    }

    private fun loadChannelData(target: DynamicChannel?) {
        target?.let {
            loader.load(it.id, pageIndex, pageSize)
        }
    }

    override fun onVisibleLazyLoad(lazyLoaded: Boolean, lazyLoadedForever: Boolean) {
        super.onVisibleLazyLoad(lazyLoaded, lazyLoadedForever)
        // Runs only on the first visible load, after a 50 ms delay.
        if (!lazyLoaded) statusView.postDelayed({
            statusView.retry()
        }, 50)
    }

    override fun onSuccess(data: Any, requestCode: Int, tag: String?) {
        // Only the "getDynamicData" tag is handled, and every other tag is ignored.
        when (tag) {
            "getDynamicData" -> handleData(data)
        }
    }

    private fun handleData(any: Any?) {
        // Unchecked cast: only the outer BaseData type is checked at runtime, and the nested
        // generic types are not.
        val data = any as BaseData<BaseData.BaseInfoData<List<DynamicContentWrapper<DynamicContent>>>>
        if (data.status == 1) {
            adapter.fragmentManager = fragmentManager
            // Example: the first success runs at pageIndex 0, replaces the items and moves to 1;
            // the next load asks for page 1 and adds its items at the end.
            if (pageIndex == 0) {
                recyclerView.scrollToPosition(0)
                adapter.pageName = channel?.id
                adapter.callback = callback
                adapter.replaceItems(data.data?.data)
                if (StringUtil.isEmpty(data.data.data)) ToastUtil.show(context,
                        "小编偷懒中，请稍等片刻")
            } else {
                adapter.appendItems(data.data?.data)
            }
            pageIndex++
        } else ToastUtil.show(context, "获取数据出错")
        // Reports the outcome to the refresh layout whether or not the status is 1.
        refreshLayout.onDataLoaded(data.status == 1, data.data,
                data.data?.data)
    }

    override fun onError(errorCode: Int, msg: String?) {
        // pageIndex is left unchanged on error, so the next load asks for the same page again.
        refreshLayout.onDataLoaded(false, null)
    }

    /**
     * Answers by tag: the position as an Int, the cached channel, or null for unknown tags or a
     * missing channel.
     */
    override fun provide(params: Bundle?, tag: String?): Any? {
        if ("getPosition" == tag) return getPosition()
        if ("getCurrentChannelData" == tag) getChannel()?.let {
            return it
        }
        return null
    }
}
