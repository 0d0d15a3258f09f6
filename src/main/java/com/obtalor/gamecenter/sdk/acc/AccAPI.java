/*
 * Routes each online game request declared by OnLineAPI to one AccNet, which is created on first
 * use, and returns whatever response string or object AccNet produces. getPacksList is the
 * exception: it makes no network call and only reads the control parameters cached in
 * Global.packListJson, which AccBiz fills in after a successful login. Before any login has stored
 * them, it returns an empty string and shows a toast telling the game that the parameters arrive
 * with login and cannot be fetched on their own.
 */
package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.OnLineAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

public class AccAPI extends OnLineAPI {

    private AccNet _net;

    /**
     * All overrides below share this one instance, so any state AccNet or PlanOnlineNet keeps
     * between requests carries over from call to call.
     */
    private AccNet getNet() {
        if (_net == null) {
            _net = new AccNet();
        }
        return _net;
    }

    @Override
    protected String checkHeart() {
        return getNet().checkHeart();
    }

    @Override
    protected String delMailList(String mailList) {
        return getNet().delMailList(mailList);
    }

    @Override
    protected String gameArchive(String val) {
        return getNet().gameArchive(val);
    }

    @Override
    protected String getgameArchive(String val) {
        return getNet().getgameArchive(val);
    }

    @Override
    protected String resetgameArchive() {
        return getNet().resetgameArchive();
    }

    @Override
    protected String getPvpUserList() {
        return getNet().getPvpUserList();
    }

    @Override
    protected String getPvpUserData(String uid) {
        return getNet().getPvpUserData(uid);
    }

    @Override
    protected String addPvpScore(String uid, String point, String fight, String youa) {
        return getNet().addPvpScore(uid, point, fight, youa);
    }

    @Override
    protected String getPvpRank(String listval) {
        return getNet().getPvpRank(listval);
    }

    @Override
    protected String get3V3Top10() {
        return getNet().get3V3Top10();
    }

    @Override
    protected String get3V3RandomByRange() {
        return getNet().get3V3RandomByRange();
    }

    @Override
    protected String save3V3Score(String outcome, String fightId) {
        return getNet().save3V3Score(outcome, fightId);
    }

    @Override
    protected String get3V3Rank(int rank) {
        return getNet().get3V3Rank(rank);
    }

    @Override
    public void getGameParam(String json) {
        getNet().getGameParam(json);
    }

    @Override
    protected String getAllRanks(String listKey) {
        return getNet().getAllRanks(listKey);
    }

    @Override
    protected String setAllRanks(String listKey, String listVal) {
        return getNet().setAllRanks(listKey, listVal);
    }

    /**
     * Forwards to AccNet.updateUser, which posts the nickname and sends the phone only when it is
     * non-empty, then returns the raw reply, or an empty string if the post throws.
     */
    @Override
    protected String updateUserInfo(String nickname, String phone) {
        return getNet().updateUser(nickname, phone);
    }

    @Override
    public String getPacksList() {
        String packList = "";
        // This value is only set by AccBiz.parseServerData during login, so calling this earlier
        // always takes the toast branch.
        if (Global.packListJson != null) {
            packList = Global.packListJson.toString();
        } else {
            Utils.tryShowToast("50011游戏的控制参数在登录成功之后会自动获取, 游戏不能==>单独<==调用接口, 调用了也没作用，请注意");
        }

        return packList;
    }

    @Override
    protected String getPVPWarRewardList(String uers) {
        return getNet().getPVPWarRewardList(uers);
    }

    /**
     * Unlike the other requests this returns parsed JSON; AccNet returns null when the post fails
     * or the reply is not valid JSON.
     */
    @Override
    protected JSONObject getUserMailList() {
        return getNet().getUserMailList();
    }

}
