/*
 * Runs once when the application process starts: it initialises AppContext with this application,
 * then attaches this application to the component that AppContext returns.
 */
package com.dalbedex.agent.app.bugly;

import androidx.multidex.MultiDexApplication;

import com.dalbedex.agent.app.base.AppContext;

/**
 * 应用的入口类
 */

public class AgentRealApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppContext.getComponent().attach(this);
    }
}
