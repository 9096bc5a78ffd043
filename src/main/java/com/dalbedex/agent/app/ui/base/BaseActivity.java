package com.dalbedex.agent.app.ui.base;

import android.os.Bundle;

/**
 * The app's base screen: the setup steps of AbsActivity with empty defaults, so a screen
 * overrides only the ones it needs.
 */
public abstract class BaseActivity extends AbsActivity {

    @Override
    protected void initData(Bundle savedInstance) {
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindViews() {
    }
}
