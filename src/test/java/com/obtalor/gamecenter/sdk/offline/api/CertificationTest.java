/*
 * Drives the real-name API after a guest login and reads each answer as a JSON object from the
 * message sent to the Game object's OnResult method. The reward tests expect the in-memory
 * server's answers: status 0 while no reward has been taken, and a refusal for a second claim. The
 * page tests type an ID number into the latest alert dialog and press OK. A valid number should
 * give status 1 with the age as msg, and a malformed one status 0 with an empty msg.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.SdkTestCase;
import com.obtalor.gamecenter.sdk.acc.AccBiz;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

public class CertificationTest extends SdkTestCase {

    @Before
    public void login() {
        AccBiz.doGuestLogin();
    }

    private static JSONObject result() throws Exception {
        return new JSONObject(message("Game", "OnResult"));
    }

    /**
     * Casts the dialog's view to EditText, so this only works for a dialog whose view is the ID
     * field the certification dialog sets.
     */
    private void enterIdNumber(String idNumber) throws Exception {
        drain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(idNumber);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
    }

    @Test
    public void rewardCheckAsksTheServer() throws Exception {
        CertificationAPI.checkIsGetRealNameReward("Game");
        assertEquals(0, result().getInt("status"));
    }

    @Test
    public void rewardIsTakenOnce() throws Exception {
        CertificationAPI.getRealNameReward("Game");
        assertEquals(1, result().getInt("status"));
        CertificationAPI.getRealNameReward("Game");
        assertEquals(0, result().getInt("status"));
    }

    @Test
    public void takenRewardIsAnsweredFromTheKeptState() throws Exception {
        CertificationAPI.getRealNameReward("Game");
        // Reads the claim's answer first, so that the poll below gets the check's answer and not
        // this one.
        result();
        CertificationAPI.checkIsGetRealNameReward("Game");
        // answered before this call returns: no request was made
        JSONObject kept = new JSONObject(UnityPlayer.messages.poll()[2]);
        assertEquals(1, kept.getInt("status"));
        assertEquals("已经实名", kept.getString("msg"));
    }

    @Test
    public void realNamePageAnswersTheAge() throws Exception {
        SdkAPI.init(activity, 307);
        CertificationAPI.showRealNamePage("Game");
        // The weighted sum of the first 17 digits is 65, and 65 % 11 is 10, which picks '2' from
        // the check table and matches the last digit. Digits 7 to 14 give a birth date of 1
        // January 2000, so the expected age is this year minus 2000.
        enterIdNumber("110101200001011232");
        JSONObject result = result();
        assertEquals(1, result.getInt("status"));
        assertEquals(String.valueOf(LocalDate.now().getYear() - 2000), result.getString("msg"));
    }

    @Test
    public void channelPageRefusesAMalformedIdNumber() throws Exception {
        CertificationAPI.showRealNamePage("Game");
        // This is the same number with a last digit of 3, which fails the check-digit test, so the
        // dialog calls onFail.
        enterIdNumber("110101200001011233");
        JSONObject result = result();
        assertEquals(0, result.getInt("status"));
        assertEquals("", result.getString("msg"));
    }
}
