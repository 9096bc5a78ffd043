/*
 * Base fragment that builds its root view once and reuses it each time the fragment's view is
 * recreated. onCreate clears the cached root. onCreateView builds the root through the createView,
 * initView and initListener hooks on the first call only. On later calls it detaches the cached
 * root from its old parent. getView returns this cached root.
 */
package com.dalbedex.agent.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsFragment extends com.velnonex.common.BaseFragment {

    /**
     * Set by onCreateView, and cleared in onCreate so that a fresh fragment instance never starts
     * with a stale root.
     */
    private View rootView;

    /**
     * Returns the cached root instead of the view the framework tracks, so callers see the same
     * object across view recreation.
     */
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        rootView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Build-and-wire happens only once per onCreate; a view can have only one parent, so the
        // reused root is removed from its previous container before the framework attaches it
        // again.
        if (rootView == null) {
            rootView = createView();
            initView();
            initListener();
        } else {
            // 复用已创建的布局，先从原父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    
    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstance);
    
    /**
     * 创建布局
     */
    protected abstract View createView();

    /**
     * 初始化View
     */
    protected abstract void initView();
    

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

}
