/*
 * Checks when LogManager sends cached log entries: some types go at once, others wait for the home
 * key, and after SdkAPI.init with 342 every type but 8 goes at once. The tests read the requests
 * the in-memory server took from server.logs, each entry being the parsed data of one request.
 * They read the entries still waiting from the per-type cache. The last test sends without logging
 * in, so the server refuses the batch.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obtalor.gamecenter.sdk.SdkTestCase;
import com.obtalor.gamecenter.sdk.acc.AccBiz;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONObject;
import org.junit.Test;

public class LogManagerTest extends SdkTestCase {

    private static JSONObject event(int n) throws Exception {
        return new JSONObject().put("event", n);
    }

    /**
     * Throws if the server has not yet taken any log request.
     */
    private JSONObject lastSent() {
        return server.logs.get(server.logs.size() - 1);
    }

    private void pressHome() throws Exception {
        // Imitates the broadcast Android sends, with the reason homekey, when Home is pressed.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        drain();
    }

    @Test
    public void sentAtOnceOrFlushedByTheHomeKey() throws Exception {
        AccBiz.doGuestLogin();
        LogManager.addCache(1, event(1));
        drain();
        assertEquals(1, lastSent().getInt("logid"));

        LogManager.addCache(2, event(2));
        drain();
        assertEquals(1, LogManager.cache.get(2).length());
        pressHome();
        assertEquals(0, LogManager.cache.get(2).length());
        assertEquals(2, lastSent().getInt("logid"));
    }

    @Test
    public void theseAppsSendAllButType8AtOnce() throws Exception {
        SdkAPI.init(activity, 342);
        AccBiz.doGuestLogin();
        LogManager.addCache(2, event(2));
        LogManager.addCache(8, event(8));
        drain();
        assertEquals(0, LogManager.cache.get(2).length());
        assertEquals(1, LogManager.cache.get(8).length());
    }

    @Test
    public void aRequestCarriesAtMost40() throws Exception {
        AccBiz.doGuestLogin();
        for (int i = 0; i < 45; i++) {
            LogManager.addCache(4, event(i));
        }
        // Counted after the 45 additions so that only the flush's requests are compared: the 45
        // entries go out as a request of 40 and then one of 5.
        int before = server.logs.size();
        pressHome();
        assertEquals(before + 2, server.logs.size());
        assertEquals(40, server.logs.get(before).getJSONArray("data").length());
        assertEquals(5, server.logs.get(before + 1).getJSONArray("data").length());
    }

    @Test
    public void aRefusedBatchIsCachedAgain() throws Exception {
        // No login runs here, so the server finds no token it issued, answers status 0, and the
        // entry stays in the type 3 cache.
        LogManager.addCache(3, event(3));
        drain();
        assertEquals(1, LogManager.cache.get(3).length());
    }
}
