/*
 * Base activity whose onCreate runs four setup hooks in a fixed order, so each subclass hook can
 * rely on the earlier ones having finished: data first, then layout, then views, then view
 * binding.
 */
package com.dalbedex.agent.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class AbsActivity extends com.velnonex.common.BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass onCreate runs first, and the saved state is then handed only to initData;
        // the later hooks must read any restored values from fields that initData sets.
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initLayout();
        initView();
        bindViews();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstance);

    /**
     * 初始化布局
     */
    protected abstract void initLayout();


    /**
     * 初始化View
     */
    protected abstract void initView();


    protected abstract void bindViews();

}
