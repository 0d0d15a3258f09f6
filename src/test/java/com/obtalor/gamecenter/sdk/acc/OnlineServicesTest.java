/*
 * Tests that each online call on AccAPI reaches its server path with its arguments, using a guest
 * login for the session. The server echoes each request as status, path and the posted data, which
 * posted checks and unwraps. Cloud save, control parameters and the refusal without login are
 * checked by their effects instead.
 */
package com.obtalor.gamecenter.sdk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.obtalor.gamecenter.sdk.SdkTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OnlineServicesTest extends SdkTestCase {

    private static AccAPI loggedIn() {
        // A guest login is enough for these calls; it also queues an OnGetPacksList message for
        // the game.
        AccBiz.doGuestLogin();
        return new AccAPI();
    }

    // what the server stand-in got on that path
    private static JSONObject posted(String answer, String path) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(1, json.getInt("status"));
        // The path shows which URL the call used, and data then holds the body the server
        // received.
        assertEquals(path, json.getString("path"));
        return json.getJSONObject("data");
    }

    @Test
    public void heartbeat() throws Exception {
        assertNotNull(posted(loggedIn().checkHeart(), "/user_v2/ht2"));
    }

    @Test
    public void mails() throws Exception {
        AccAPI api = loggedIn();
        // The mail list comes back as a JSONObject, so its path is read directly rather than
        // through posted.
        assertEquals("/user_v2/mails", api.getUserMailList().getString("path"));
        assertEquals("3,4", posted(api.delMailList("3,4"), "/user_v2/mlRm").getString("mailList"));
    }

    @Test
    public void cloudSaveUploadsDownloadsAndClears() throws Exception {
        AccAPI api = loggedIn();
        assertEquals(1, new JSONObject(api.gameArchive("{\"level\":7}")).getInt("status"));
        // The uploaded save must come back unchanged, and after the reset the answer must have no
        // data field.
        assertEquals("{\"level\":7}", new JSONObject(api.getgameArchive("")).getString("data"));
        api.resetgameArchive();
        assertFalse(new JSONObject(api.getgameArchive("")).has("data"));
    }

    @Test
    public void pvp() throws Exception {
        AccAPI api = loggedIn();
        posted(api.getPvpUserList(), "/pvp_v2/p1GetNl");
        assertEquals("42", posted(api.getPvpUserData("42"), "/pvp_v2/p1GetRv").getString("uid"));
        JSONObject score = posted(api.addPvpScore("42", "10", "1", "0"), "/pvp_v2/p1AddSc");
        assertEquals("10", score.getString("point"));
        assertEquals("0", score.getString("youa"));
        assertEquals("1,2", posted(api.getPvpRank("1,2"), "/pvp_v2/p1Rnk").getString("listval"));
    }

    @Test
    public void threeVersusThree() throws Exception {
        AccAPI api = loggedIn();
        posted(api.get3V3RandomByRange(), "/pvp_v2/p3GetRv");
        assertEquals("f9", posted(api.save3V3Score("1", "f9"), "/pvp_v2/p3AddWn").getString("fightId"));
        posted(api.get3V3Top10(), "/pvp_v2/p3Tp10Last");
        // rank is read as an int because it is sent as a JSON number.
        assertEquals(5, posted(api.get3V3Rank(5), "/pvp_v2/p3Rnk").getInt("rank"));
    }

    @Test
    public void leaderboards() throws Exception {
        AccAPI api = loggedIn();
        assertEquals("v", posted(api.setAllRanks("k", "v"), "/pvp_v2/stRs").getString("listVal"));
        assertEquals("k", posted(api.getAllRanks("k"), "/pvp_v2/gtRs").getString("listKey"));
    }

    @Test
    public void profileLeavesAnEmptyPhoneOut() throws Exception {
        JSONObject profile = posted(loggedIn().updateUserInfo("hero", ""), "/user_v2/upNck");
        assertEquals("hero", profile.getString("nickname"));
        // An empty phone must be left out of the body altogether.
        assertFalse(profile.has("phone"));
    }

    @Test
    public void controlParamsComeAfterLoginOrOnRequest() throws Exception {
        // Before any login there are no control parameters, so the call returns empty and a toast
        // is shown.
        assertEquals("", new AccAPI().getPacksList());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        AccAPI api = loggedIn();
        // Consumes the message from the login, so the next one read is the answer to getGameParam.
        message("SDKLinkUI", "OnGetPacksList");
        api.getGameParam("{\"appId\":1}");
        String packs = message("SDKLinkUI", "OnGetPacksList");
        assertEquals(1, new JSONObject(packs).getJSONObject("param").getInt("SMRZcontrol"));
        assertEquals(packs, api.getPacksList());
    }

    @Test
    public void pvpWarRewards() throws Exception {
        assertEquals("a,b", posted(loggedIn().getPVPWarRewardList("a,b"), "/settle/rw").getString("uers"));
    }

    @Test
    public void callsWithNobodyLoggedInAreRefused() throws Exception {
        // Without a login no guid is sent, and the server must answer with status 0.
        assertEquals(0, new JSONObject(new AccAPI().checkHeart()).getInt("status"));
    }
}
