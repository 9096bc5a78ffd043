package com.dalbedex.agent.app.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbedex.agent.app.data.CheckRelation;
import com.dalbedex.agent.app.data.StaticsData;
import com.velnonex.common.db.DaoFactory;
import com.velnonex.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's hold on its Application, and the component that starts what the app needs at launch.
 */
public class AppContext {
    /** The modules whose generated ARouter root tables are registered at launch. */
    private static final String[] ROUTE_MODULES = {"app", "adactivity", "dynimac", "ijkplayer"};
    private static Application application;
    private static final Component component = new Component();
    private static final AppContext instance = new AppContext();
    /** The server's static content (tutorial video and covers), loaded by the main screen. */
    public static StaticsData staticsData;
    /** The open authorization relation of the signed-in user, kept by the main screen. */
    public static CheckRelation checkRelation;
    /** The shop (Taobao) authorisation the user gave, when the server asks for one before coupons and shares. */
    public static Object authorizeInfo;
    /** Whether the process ends when the main screen is destroyed. */
    private boolean exitOnDestroy;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public boolean isExitOnDestroy() {
        return exitOnDestroy;
    }

    public static Component getComponent() {
        return component;
    }

    public static class Component {
        /**
         * Gives the common module its context, opens the database and registers the route
         * groups of every module whose root table is in the build.
         */
        public void attach(Application app) {
            com.velnonex.common.AppContext.init(app);
            DaoFactory.getInstance(app);
            ARouter.init(app);
            for (String module : ROUTE_MODULES) {
                try {
                    IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                            .getDeclaredConstructor().newInstance();
                    Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                    root.loadInto(groups);
                    for (Class<? extends IRouteGroup> group : groups.values()) {
                        ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance());
                    }
                } catch (ClassNotFoundException e) {
                    Logger.log("AppContext", "no route table for " + module);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
