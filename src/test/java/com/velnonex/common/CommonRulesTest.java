/*
 * Checks under Robolectric how User and AgentData persist through their DAOs. Users are stored by
 * agent id, the last one set is the current login, and the token lives in the AgentApp shared
 * preferences. AgentData keeps every param in one stored row. Screens.reset() between steps drops
 * the cached objects, so the reads that follow must come from storage.
 */
package com.velnonex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.dalbedex.agent.app.Screens;
import com.velnonex.common.data.AgentData;
import com.velnonex.common.data.User;
import com.velnonex.common.data.dao.AgentDao;
import com.velnonex.common.data.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored account and the stored parameter map of the common module. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
    /**
     * Fetched again in setUp for every test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a user with only an agent id and a nickname set.
     */
    private static User user(String agentId, String nickName) {
        User user = new User();
        user.setAgentId(agentId);
        user.setNickName(nickName);
        return user;
    }

    @Test
    public void userIsUpsertedByAgentIdAndLogoutClearsOnlyTheCurrentOne() throws Exception {
        User.setUser(app, user("a1", "first"));
        // The same agent id a second time updates the row, so two users give 2 rows, not 3.
        User.setUser(app, user("a1", "renamed"));
        User.setUser(app, user("a2", "other"));
        User.setToken(app, "t-a2");

        UserDao dao = UserDao.getUserDao(app);
        assertEquals(2, dao.queryForAll().size());
        assertEquals("renamed", dao.getUser("a1").getNickName());
        assertEquals("t-a2", app.getSharedPreferences("AgentApp", Context.MODE_PRIVATE).getString("token", null));

        // A new process has no cached user: the last login is restored from the database.
        Screens.reset();
        assertEquals("other", User.getUser(app).getNickName());

        // Passing null logs out. The token reads back as "" rather than null, only the current
        // user a2 is deleted, and a1's row stays.
        User.setUser(app, null);
        assertEquals("", User.getToken(app));
        assertNull(User.getUser(app));
        assertNull(UserDao.getUserDao(app).getUser("a2"));
        assertEquals("renamed", UserDao.getUserDao(app).getUser("a1").getNickName());
    }

    @Test
    public void agentDataKeepsEveryParamInOneStoredMap() throws Exception {
        AgentData data = AgentData.getAgentData(app);
        assertNull(data.getParam(app, "a"));

        data.putParam(app, "a", "1");
        // A fresh AgentData instance still writes into the same stored map, so the row count stays
        // at 1.
        new AgentData().putParam(app, "b", "2");
        assertEquals(1, AgentDao.getAgentDao(app).queryForAll().size());

        Screens.reset();
        AgentData reloaded = AgentData.getAgentData(app);
        assertEquals("1", reloaded.getParam(app, "a"));
        assertEquals("2", reloaded.getParam(app, "b"));

        reloaded.clearParam(app, "a");
        // A param cleared through reloaded is also gone when read through data, so both instances
        // read the stored map.
        assertNull(data.getParam(app, "a"));
        assertEquals("2", data.getParam(app, "b"));

        data.clearParams(app);
        assertNull(data.getParam(app, "b"));
        // clearParams empties the map but keeps its row.
        assertEquals(1, AgentDao.getAgentDao(app).queryForAll().size());
    }
}
