/*
 * Pager adapter over DynamicFragments kept in a SparseArray by position. getItemPosition decides
 * whether the ViewPager keeps a page after a data change: it compares the channel id of the given
 * fragment with that of the fragment now stored at the same position. finishUpdate catches and
 * prints any exception from the superclass.
 */
package com.velnonex.dynimac

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.velnonex.common.AgentTabStateAdapter
import com.velnonex.common.util.Logger

class DynamicPageAdapter(fm: FragmentManager, fragmentList: SparseArray<DynamicFragment>) :
        AgentTabStateAdapter<DynamicFragment>(fm, fragmentList) {
    override fun getItemPosition(item: Any): Int {
        // A page is kept only while the fragment stored at its position still shows the same channel
        if (item is DynamicFragment && item.provide(
                        null, "getCurrentChannelData") is DynamicChannel) {
            val position = item.provide(null, "getPosition") as Int
            val fragment = fragments.get(position)
            Logger.log("getItemPosition", "${(fragment?.provide(null, "getCurrentChannelData") as? DynamicChannel)?.id}  ${(item.provide(null, "getCurrentChannelData") as? DynamicChannel)?.id}")
            // Example: a fragment at position 2 showing channel "a" returns POSITION_UNCHANGED
            // while fragments[2] also has channel "a". It returns POSITION_NONE if that slot is
            // empty or now shows channel "b".
            if ((fragment?.provide(null, "getCurrentChannelData") as? DynamicChannel) != null
                    && "${(fragment?.provide(null, "getCurrentChannelData") as? DynamicChannel)!!.id!!}" == (item.provide(null, "getCurrentChannelData")
                            as? DynamicChannel)!!.id) return PagerAdapter.POSITION_UNCHANGED
        }
        Logger.log("getItemPosition", "POSITION_NONE")
        return PagerAdapter.POSITION_NONE
    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
