/*
 * Checks under Robolectric how BaseActivity and BaseFragment behave. The four setup hooks run in
 * the order data, layout, view, bind, and a posted UserLogOutAction finishes the screen. An
 * ActionEvent registered through addAction hears events while the screen lives and stops hearing
 * them once it is destroyed. A page keeps one view across detach and attach, and its lazy-load
 * hook fires once the page is resumed and again when it is shown. setUp calls Screens.reset()
 * before every test.
 */
package com.dalbedex.agent.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbedex.agent.app.Screens;
import com.velnonex.common.action.ActionEvent;
import com.velnonex.common.action.EventActions;
import com.velnonex.common.util.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's base screens and fragments, and the events they hear through EventActions. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenRulesTest {

    /** A screen on the app's base class that notes its setup steps. */
    public static class Host extends BaseActivity {
        /**
         * Each hook appends its name here, so the first test can compare the whole call order with
         * data, layout, view, bind.
         */
        final List<String> steps = new ArrayList<>();
        FrameLayout container;

        @Override
        protected void initData(Bundle savedInstance) {
            steps.add("data");
        }

        @Override
        protected void initLayout() {
            steps.add("layout");
            // The container gets a generated id because the page test adds its fragment by
            // container id, and FragmentManager must find that id in the content view.
            container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
        }

        @Override
        protected void initView() {
            steps.add("view");
        }

        @Override
        protected void bindViews() {
            steps.add("bind");
        }

        /**
         * Gives the tests a way to register an ActionEvent through the base class's addAction, so
         * they check the real subscription path.
         */
        void listen(ActionEvent<?> event) {
            addAction(event);
        }
    }

    /** A tab page on the app's base fragment. */
    public static class Page extends BaseFragment {
        /**
         * Counts createView calls; the page test expects 1 after a detach and attach, so the base
         * fragment reuses its first view.
         */
        int created;
        final List<String> lazyLoads = new ArrayList<>();

        @Override
        protected View createView() {
            created++;
            return new TextView(getContext());
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void onVisibleLazyLoad(boolean lazyLoaded, boolean lazyLoadedForever) {
            // Each call is stored as "lazyLoaded/lazyLoadedForever", so a whole sequence such as
            // "false/false", "true/true" compares as one list.
            lazyLoads.add(lazyLoaded + "/" + lazyLoadedForever);
        }
    }

    /**
     * An event type with no fields; the listener in the second test only counts deliveries of it.
     */
    static class Ping {
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /** Posts the event until the condition holds (the bus subscribes on a background thread). */
    private static boolean postUntil(Object event, BooleanSupplier done) throws InterruptedException {
        // Stops after at most 100 posts, each followed by Screens.run(50). The final check of done
        // is returned, so a timeout makes the caller's assertTrue fail instead of hanging.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            EventBus.getInstance().post(event);
            Screens.run(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void setupRunsInOrderAndLogoutClosesTheScreen() throws Exception {
        Host host = Screens.open(Host.class, null).get();
        assertEquals(Arrays.asList("data", "layout", "view", "bind"), host.steps);

        // isFinishing turning true shows the base screen reacted to the logout event on its own.
        assertTrue(postUntil(new EventActions.UserLogOutAction(), host::isFinishing));
    }

    @Test
    public void eventsReachALiveScreenButNotADestroyedOne() throws Exception {
        ActivityController<Host> live = Screens.open(Host.class, null);
        int[] heard = {0};
        live.get().listen(new ActionEvent<Ping>() {
            @Override
            public void onEvent(Ping event) {
                heard[0]++;
            }
        });
        assertTrue(postUntil(new Ping(), () -> heard[0] > 0));

        // The controller drives the screen through pause, stop and destroy. heard is reset
        // afterwards, so only deliveries after destroy are counted.
        live.pause().stop().destroy();
        heard[0] = 0;
        for (int i = 0; i < 6; i++) {
            EventBus.getInstance().post(new Ping());
            Screens.run(50);
        }
        assertEquals(0, heard[0]);
    }

    @Test
    public void pageKeepsItsViewAndLoadsOnceShown() throws Exception {
        Host host = Screens.open(Host.class, null).get();
        Page page = new Page();
        // Shown before it is resumed: the load waits until it is.
        page.setUserVisibleHint(true);
        // commitNow runs the transaction at once, so getView on the next line already returns the
        // created view.
        host.getSupportFragmentManager().beginTransaction().add(host.container.getId(), page).commitNow();
        View root = page.getView();
        // The detach and attach pair would normally rebuild a fragment's view; the assertions
        // below expect the same root, re-parented into the container.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(1, page.created);
        assertSame(root, page.getView());
        assertSame(host.container, root.getParent());

        // Waits for the first lazy-load call. The extra Screens.run(200) then gives a second call
        // time to appear, and the assertion rules it out.
        for (int i = 0; i < 100 && page.lazyLoads.isEmpty(); i++) {
            Screens.run(50);
        }
        Screens.run(200);
        assertEquals(Arrays.asList("false/false"), page.lazyLoads);
        // A second visible hint after loading reports "true/true", which is the already-loaded
        // case.
        page.setUserVisibleHint(true);
        assertEquals(Arrays.asList("false/false", "true/true"), page.lazyLoads);
    }
}
