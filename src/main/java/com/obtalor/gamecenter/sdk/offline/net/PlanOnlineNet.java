/*
 * Base for the online calls. Subclasses supply one URL per call, and each call packs its arguments
 * into a JSON object through post and returns the server's answer as text. post adds nothing
 * itself, but HttpClientUtil.postJSON adds the logged-in guid, which ties every call to the
 * current login. getGameParam differs: it sends the caller's JSON, keeps a successful answer in
 * Global.packListJson and forwards it to the game instead of returning it. Network and JSON
 * failures are logged, never thrown.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public abstract class PlanOnlineNet {

    protected abstract String getGameParamUrl();

    protected abstract String getUploadGameArchiveUrl();

    protected abstract String getDownGameArchiveUrl();

    protected abstract String getResetArchiveUrl();

    protected abstract String getCheckHeartUrl();

    protected abstract String getDelMailUrl();

    protected abstract String getPvpNearFightUrl();

    protected abstract String getPvpRivalDataUrl();

    protected abstract String getAddPvpScoreUrl();

    protected abstract String getPvpRankUrl();

    protected abstract String get3V3RivalUrl();

    protected abstract String getAdd3V3ScoreUrl();

    protected abstract String get3V3Top10Url();

    protected abstract String get3V3RankUrl();

    protected abstract String getSetAllRanksUrl();

    protected abstract String getAllRanksUrl();

    protected abstract String getPVPWarRewardListUrl();

    public String checkHeart() {
        return post(getCheckHeartUrl());
    }

    public String delMailList(String mailList) {
        return post(getDelMailUrl(), "mailList", mailList);
    }

    public String gameArchive(String val) {
        return post(getUploadGameArchiveUrl(), "val", val);
    }

    public String getgameArchive(String val) {
        return post(getDownGameArchiveUrl(), "val", val);
    }

    public String resetgameArchive() {
        return post(getResetArchiveUrl());
    }

    public String getPvpUserList() {
        return post(getPvpNearFightUrl());
    }

    public String getPvpUserData(String uid) {
        return post(getPvpRivalDataUrl(), "uid", uid);
    }

    public String addPvpScore(String uid, String point, String fight, String youa) {
        return post(getAddPvpScoreUrl(), "uid", uid, "point", point, "fight", fight, "youa", youa);
    }

    public String getPvpRank(String listval) {
        return post(getPvpRankUrl(), "listval", listval);
    }

    public String get3V3Top10() {
        return post(get3V3Top10Url());
    }

    public String get3V3RandomByRange() {
        return post(get3V3RivalUrl());
    }

    public String save3V3Score(String outcome, String fightId) {
        return post(getAdd3V3ScoreUrl(), "outcome", outcome, "fightId", fightId);
    }

    /**
     * rank is boxed to an Integer, so the server gets a JSON number, unlike the string arguments
     * elsewhere.
     */
    public String get3V3Rank(int rank) {
        return post(get3V3RankUrl(), "rank", rank);
    }

    public String getAllRanks(String listKey) {
        return post(getAllRanksUrl(), "listKey", listKey);
    }

    public String setAllRanks(String listKey, String listVal) {
        return post(getSetAllRanksUrl(), "listKey", listKey, "listVal", listVal);
    }

    public String getPVPWarRewardList(String uers) {
        return post(getPVPWarRewardListUrl(), "uers", uers);
    }

    /**
     * 获取控制参数, 成功后同登录一样交给游戏
     */
    public void getGameParam(String json) {
        try {
            // The argument is parsed before the request, so malformed JSON throws and nothing is
            // sent.
            JSONObject response = new JSONObject(HttpClientUtil.postJSON(getGameParamUrl(), new JSONObject(json)));
            // Only status 1 counts as success. A missing status defaults to 0, so the stored
            // parameters stay unchanged and the game is not told.
            if (response.optInt("status", 0) == 1) {
                // Stored before the game is told, so anything that reads Global.packListJson in
                // response already sees the new answer.
                Global.packListJson = response;
                SDKUtils.onGetPacksList(response.toString());
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    // 参数按 名字, 值, 名字, 值... 传入
    public static String post(String url, Object... namesAndValues) {
        // Starts empty, so any failure returns "" rather than null.
        String resultStr = "";
        try {
            JSONObject params = new JSONObject();
            // Arguments are read in pairs: ("uid", "42", "point", "10") gives
            // {"uid":"42","point":"10"}. An odd count leaves the last name without a value, and
            // the out-of-bounds exception is caught, which makes the result "".
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // In org.json, putting null removes the key, so a null argument is left out of the
                // body.
                params.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            resultStr = HttpClientUtil.postJSON(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
