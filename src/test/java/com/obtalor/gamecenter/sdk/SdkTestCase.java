/*
 * Base for Robolectric tests. It starts a fresh server, wipes the SDK's static session state by
 * reflection, and initialises the SDK on a new activity with app id 1. drain and message let a
 * test wait for work the SDK hands to the UI thread, the thread pool or the game's message queue.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.log.LogManager;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.stub.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Starts the server stand-in and the SDK on a new activity, as the game does, with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected GameServer server;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        server = GameServer.start();
        // the SDK keeps its session in statics, which outlive a test
        clear(AccMgr.class, "instance");
        clear(AccUserLoginData.class, "instance");
        clear(LogManager.class, "mHomeWatcher");
        // Caches and queues are emptied so one test's log entries, control parameters, test flag
        // or game messages never reach the next test.
        LogManager.cache.clear();
        Global.packListJson = null;
        Global.isTest = false;
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAPI.init(activity, 1);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver sets a static field, so only static fields can be cleared this way.
        field.set(null, null);
    }

    // lets what the SDK posted to the UI thread and its background work run to the end
    protected static void drain() throws Exception {
        // The main looper runs first so tasks it submits reach the pool. Because the pool has one
        // thread, the empty task then finishes only after all earlier pool work. The looper runs
        // again for anything that work posted back.
        shadowOf(Looper.getMainLooper()).idle();
        ThreadPool.getThreadPool().submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the next message that the game's object got through that method
    protected static String message(String objectName, String method) throws InterruptedException {
        String[] msg;
        // Messages for other objects or methods are consumed and dropped while searching. Each
        // poll waits up to 20 seconds, and fail ends the test once the queue stays empty.
        while ((msg = UnityPlayer.messages.poll(20, TimeUnit.SECONDS)) != null) {
            if (msg[0].equals(objectName) && msg[1].equals(method)) {
                return msg[2];
            }
        }
        fail("the game got no " + objectName + "." + method);
        return null;
    }
}
