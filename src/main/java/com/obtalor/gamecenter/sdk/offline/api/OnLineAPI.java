/*
 * Abstract set of the online calls a game can make: heartbeat, mail, cloud save, PvP and 3v3
 * matches, leaderboards, profile update, control parameters and reward lists. Most calls return
 * the server's answer as a string. getUserMailList returns a JSONObject instead, and getGameParam
 * returns nothing.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import org.json.JSONObject;

/**
 * 网络版接口, 游戏通过JNI调用
 */
public abstract class OnLineAPI {

    protected abstract String checkHeart();

    protected abstract String delMailList(String mailList);

    protected abstract String gameArchive(String val);

    protected abstract String getgameArchive(String val);

    protected abstract String resetgameArchive();

    protected abstract String getPvpUserList();

    protected abstract String getPvpUserData(String uid);

    protected abstract String addPvpScore(String uid, String point, String fight, String youa);

    protected abstract String getPvpRank(String listval);

    protected abstract String get3V3Top10();

    protected abstract String get3V3RandomByRange();

    protected abstract String save3V3Score(String outcome, String fightId);

    protected abstract String get3V3Rank(int rank);

    /**
     * Public and void: as PlanOnlineNet.getGameParam shows, the answer reaches the game as a
     * message rather than a return value.
     */
    public abstract void getGameParam(String json);

    protected abstract String getAllRanks(String listKey);

    protected abstract String setAllRanks(String listKey, String listVal);

    protected abstract String updateUserInfo(String nickname, String phone);

    /**
     * The tests expect an empty string before any login, and afterwards exactly the JSON the game
     * was sent.
     */
    public abstract String getPacksList();

    protected abstract String getPVPWarRewardList(String uers);

    protected abstract JSONObject getUserMailList();
}
