/*
 * Runs a sample session the way a game would: guest login, account registration, a cloud save and
 * load, and one log entry, printing each result. Unlike SdkTestCase it clears no static state, so
 * its output depends on whatever ran earlier in the same JVM.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.log.LogManager;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.stub.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the game's part: starts the SDK and calls it as a Unity game would (through JNI, which also
 * reaches AccAPI's protected methods). Each message that reaches the game is printed by UnityPlayer.
 * Run: mvn test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void playAsTheGame() throws Exception {
        GameServer server = GameServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAPI.init(activity, 50011);

        AccReturnInfo guest = AccBiz.doGuestLogin();
        System.out.println("guest login: status " + guest.status + ", user " + guest.muser.toJson());

        String name = "player" + System.currentTimeMillis();
        AccReturnInfo account = AccBiz.doUserReg(name, "secret", null, null);
        System.out.println("registration and login: status " + account.status + ", user " + account.muser.toJson());

        AccAPI api = new AccAPI();
        // These calls use the session created by the registration above.
        System.out.println("cloud save: " + api.gameArchive("{\"level\":3,\"gold\":120}"));
        System.out.println("cloud load: " + api.getgameArchive(""));

        LogManager.addCache(1, new JSONObject().put("event", "level_up").put("level", 3));
        // Waits for all work queued earlier on the single-thread pool before server.logs is read.
        ThreadPool.getThreadPool().submit(() -> { }).get();
        System.out.println("log entries the server took: " + server.logs);
    }
}
