package com.dalbedex.agent.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velnonex.common.data.User;
import com.velnonex.common.data.dao.UserDao;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helpers: clears what the app keeps in static fields between tests, and waits for the next
 * screen the app opens while running the main looper.
 */
public final class Screens {
    private Screens() {
    }

    public static void reset() throws Exception {
        clear(User.class, "mUser");
        clear(UserDao.class, "mUserDao");
        clear(com.dalbedex.agent.app.data.ProductListPageDao.class, "listPageDao");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The next activity intent the app starts within the time, or null. */
    public static Intent nextStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs the main looper for the time, so that background answers are delivered. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
