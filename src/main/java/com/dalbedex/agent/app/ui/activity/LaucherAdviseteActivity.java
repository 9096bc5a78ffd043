/*
 * Subclass of BaseFullActivity whose initData and bindViews overrides are empty, adding no setup
 * of its own.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;

import com.dalbedex.agent.app.ui.base.BaseFullActivity;

public class LaucherAdviseteActivity extends BaseFullActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindViews() {

    }
}
