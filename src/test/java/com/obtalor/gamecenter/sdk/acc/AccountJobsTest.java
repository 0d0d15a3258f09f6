/*
 * Tests the account flows through AccBiz and AcmBiz against a live server: guest, account,
 * third-party and platform logins, registration with and without SMS codes, and password change
 * and reset. It also covers the messages the game gets when a session starts or its uid changes,
 * and the refusals. Each test uses fresh names and phone numbers, so accounts left on the server
 * by other tests never clash.
 */
package com.obtalor.gamecenter.sdk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obtalor.gamecenter.sdk.SdkTestCase;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends SdkTestCase {

    /**
     * Shared by all tests and never reset, so names and phone numbers stay distinct for the whole
     * run.
     */
    private static int count = 0;

    private static String newName() {
        return "player" + (++count) + "_" + System.nanoTime();
    }

    private static String newPhone() {
        // Adds the counter to a fixed base, giving a different numeric string on each call.
        return String.valueOf(13800000000L + (++count));
    }

    private static String code(String smsAnswer) throws Exception {
        // Reads the code from the data object of the getSMSCode answer, so tests can register
        // without a real phone.
        return new JSONObject(smsAnswer).getJSONObject("data").getString("code");
    }

    @Test
    public void guestLoginComesBackAsTheSameGuest() {
        AccReturnInfo first = AccBiz.doGuestLogin();
        assertEquals(1, first.status);
        assertEquals(AccUser.USER_GUEST, first.muser.userType);
        assertSame(first.muser, AccMgr.getInstance().getLoginedUser());
        assertFalse(AccMgr.getInstance().isAccountLogin());
        // A second guest login must return the same uid, which shows that the guest identity is
        // kept between logins.
        assertEquals(first.muser.getUid(), AccBiz.doGuestLogin().muser.getUid());
    }

    @Test
    public void accountLoginIsKeptAsTheLastAccount() {
        String name = newName();
        AccBiz.doUserReg(name, "pw1", null, null);
        // The guest login in between checks that a later account login replaces it and is stored
        // as the last account, together with its password.
        AccBiz.doGuestLogin();

        AccReturnInfo info = AccBiz.doLogin(name, "pw1");
        assertEquals(1, info.status);
        assertTrue(AccMgr.getInstance().isAccountLogin());
        AccUser last = AccMgr.getInstance().getLastLoginLTAccount();
        assertEquals(info.muser.getUid(), last.getUid());
        assertEquals(name, last.username);
        assertEquals("pw1", last.pwd);
    }

    @Test
    public void thirdPartyLoginKeepsItsOptions() throws Exception {
        String account = newName();
        AccReturnInfo info = AccBiz.loginThridPartAccount(account, "2", "{\"nick\":\"n\"}");
        assertEquals(1, info.status);
        assertEquals(AccUser.USER_THIRD, info.muser.userType);
        assertEquals(account, info.muser.username);
        // Options must pass through toJson unchanged, and logging in again with null options must
        // keep the same uid.
        assertEquals("{\"nick\":\"n\"}", info.muser.toJson().getString("options"));
        assertEquals(info.muser.getUid(), AccBiz.loginThridPartAccount(account, "2", null).muser.getUid());
    }

    @Test
    public void registrationLogsInWithOrWithoutSmsCode() throws Exception {
        String name = newName();
        AccReturnInfo plain = AccBiz.doUserReg(name, "pw", "", "");
        assertEquals(1, plain.status);
        assertEquals(name, plain.muser.username);

        String other = newName();
        String phone = newPhone();
        AccReturnInfo withCode = AcmBiz.doUserReg(other, "pw2", phone, code(AcmBiz.getSMSCode(phone)));
        assertEquals(1, withCode.status);
        // Registration through AcmBiz must record the platform user name, and the game-server
        // login that follows must come back as that user.
        assertEquals(other, AccUserLoginData.Instance().getPlatUserName());
        assertEquals(other, AcmBiz.doGameServerLogin(AccUser.USER_ACCOUNT).muser.username);
    }

    @Test
    public void passwordChangeReachesTheLastAccount() {
        String name = newName();
        AccBiz.doUserReg(name, "old", null, null);
        // Password changes through AccBiz and AcmBiz must both update the stored last account, and
        // the newest password must then log in.
        assertEquals(1, AccBiz.doUpdatePwd(name, "old", "new").status);
        assertEquals("new", AccMgr.getInstance().getLastLoginLTAccount().pwd);

        assertEquals(1, AcmBiz.doUpdatePwd(name, "new", "newer").status);
        assertEquals("newer", AccMgr.getInstance().getLastLoginLTAccount().pwd);
        assertEquals(1, AccBiz.doLogin(name, "newer").status);
    }

    @Test
    public void passwordResetBySmsCode() throws Exception {
        String name = newName();
        String phone = newPhone();
        // The phone is bound at registration, and each reset then asks for a fresh code.
        AccBiz.doUserReg(name, "old", phone, code(AccBiz.getSMSCode(phone)));

        assertTrue(AccBiz.doForgetPwd(name, phone, code(AccBiz.getSMSCode(phone)), "reset"));
        assertEquals("reset", AccMgr.getInstance().getLastLoginLTAccount().pwd);
        assertTrue(AcmBiz.doForgetPwd(name, phone, code(AcmBiz.getSMSCode(phone)), "reset2"));
        assertEquals(1, AccBiz.doLogin(name, "reset2").status);
    }

    @Test
    public void platformLoginThenGameServerLogin() {
        AccReturnInfo platform = AcmBiz.doLogin("access-" + newName(), "secret");
        assertEquals(1, platform.status);

        // The game-server login that follows must reuse the name and password from the platform
        // login.
        AccReturnInfo game = AcmBiz.doGameServerLogin(AccUser.USER_THIRD);
        assertEquals(1, game.status);
        assertEquals(AccUserLoginData.Instance().getPlatUserName(), game.muser.username);
        assertEquals("secret", game.muser.pwd);
        assertFalse(game.muser.AZSMRZcontrol);
        assertSame(game.muser, AccMgr.getInstance().getLoginedUser());
    }

    @Test
    public void sessionTellsTheGameItsControlParamsAndUidChanges() throws Exception {
        AccUser guest = AccBiz.doGuestLogin().muser;
        // The first session start must send control parameters, and the guest's GuestTime must
        // match their TouristTimecontrol value, 30 on this server.
        String packs = message("SDKLinkUI", "OnGetPacksList");
        assertEquals(30, new JSONObject(packs).getJSONObject("param").getInt("TouristTimecontrol"));
        assertEquals(30, guest.GuestTime);
        assertFalse(guest.openPreventAddiction);
        assertFalse(guest.AZSMRZcontrol);
        assertEquals(packs, new AccAPI().getPacksList());

        // Cleared so the uid-change message below can't be confused with earlier messages.
        UnityPlayer.messages.clear();
        AccUser third = AccBiz.loginThridPartAccount(newName(), "1", null).muser;
        // Switching from guest to third-party must send OnUIDChanged, carrying the old and new
        // users as JSON strings inside the message.
        JSONObject changed = new JSONObject(message("SDKLinkUI", "OnUIDChanged"));
        assertEquals(guest.getUid(), new JSONObject(changed.getString("old")).getString("uid"));
        assertEquals(third.getUid(), new JSONObject(changed.getString("new")).getString("uid"));
        assertEquals(1, third.isLoginUIDChanged);
        drain();
        assertEquals("当前登录账号[" + third.getUid() + ", " + third.username + "]", ShadowToast.getTextOfLatestToast());

        // in test mode a dialog tells of the change instead
        Global.isTest = true;
        UnityPlayer.messages.clear();
        AccBiz.doGuestLogin();
        drain();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Iterating instead of polling checks every queued message, not only the next one.
        for (String[] msg : UnityPlayer.messages) {
            assertFalse(msg[1].equals("OnUIDChanged"));
        }
    }

    @Test
    public void wrongPasswordsAndMissingPlatformLoginAreRefused() {
        // With no platform login yet, a game-server login must be refused.
        assertEquals(0, AcmBiz.doGameServerLogin(AccUser.USER_THIRD).status);

        String name = newName();
        AccBiz.doUserReg(name, "right", null, null);
        AccReturnInfo login = AccBiz.doLogin(name, "wrong");
        assertEquals(0, login.status);
        assertNull(login.muser);
        assertFalse(login.message.isEmpty());
        assertEquals(0, AcmBiz.doLogin(name, "wrong").status);
    }

    @Test
    public void takenNameAndWrongSmsCodeAreRefused() {
        String name = newName();
        assertEquals(1, AccBiz.doUserReg(name, "pw", null, null).status);
        // Once AccBiz has taken the name, registering it through AcmBiz must be refused.
        AccReturnInfo taken = AcmBiz.doUserReg(name, "pw", null, null);
        assertEquals(0, taken.status);
        assertFalse(taken.message.isEmpty());

        String phone = newPhone();
        // A code is requested first, so the refusal below comes from the wrong code, not from a
        // missing one.
        AccBiz.getSMSCode(phone);
        assertEquals(0, AccBiz.doUserReg(newName(), "pw", phone, "wrong").status);
    }
}
