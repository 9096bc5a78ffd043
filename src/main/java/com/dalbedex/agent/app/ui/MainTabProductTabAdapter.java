/*
 * Lets the pager keep a page fragment only while the fragment stored at that fragment's own
 * position reports the same page id. Any other case returns POSITION_NONE, so the pager creates
 * the page again.
 */
package com.dalbedex.agent.app.ui;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.velnonex.common.AgentTabStateAdapter;

public class MainTabProductTabAdapter extends AgentTabStateAdapter<MainTabProductFragment> {
    public MainTabProductTabAdapter(FragmentManager fragmentManager, SparseArray fragments) {
        super(fragmentManager, fragments);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //该位置页面的id未变时保持不动，否则重新创建
        if (object instanceof MainTabProductFragment && ((MainTabProductFragment) object).handleBundle(null, "getPageId") != null) {
            // The position comes back boxed from handleBundle and is looked up in the fragments
            // array; an empty slot gives a null page id and so POSITION_NONE.
            int position = (int) ((MainTabProductFragment) object).handleBundle(null, "getPosition");
            MainTabProductFragment fragment = fragments.get(position);
            String currentPageId = fragment != null ? (String) fragment.handleBundle(null, "getPageId") : null;
            if (currentPageId != null && currentPageId.equals(((MainTabProductFragment) object).handleBundle(null, "getPageId"))) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }


}
